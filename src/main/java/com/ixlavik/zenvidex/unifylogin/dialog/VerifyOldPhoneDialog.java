package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

/**
 * 验证已绑定的手机号码
 *
 */

public class VerifyOldPhoneDialog extends BaseDialog implements View.OnClickListener {

	private ImageView mBackIv;
	private ImageView mCloseIv;
	private TextView mPhoneTv;
	private TextView mPhoneCallIv;
	private Button mGetCodeBtn;

	private String mPhoneNumber;
	/**
	 * The name() of this value is sent as the code type, and the same value is passed to the code
	 * dialog.
	 */
	private CodeType mOptType = CodeType.check_bind;
	/**
	 * Not called here; it is handed on to VerifyBindPhoneDialog, which makes the final report.
	 */
	private UnifyLoginListener mUnifyLoginListener;

	public VerifyOldPhoneDialog(Context activity) {
		this(activity, null);
	}

	public VerifyOldPhoneDialog(Context activity,
								UnifyLoginListener unifyLoginListener) {
		super(activity);
		setLayoutByName("unifylogin_validate_used_phone_dialog", "unifylogin_validate_used_phone_land_dialog");
		this.mUnifyLoginListener = unifyLoginListener;
		initView();
	}

	private void initView() {
		mBackIv = (ImageView) findViewAndsetOnClickListener("unifylogin_validate_used_phone_back", this);
		mCloseIv = (ImageView) findViewAndsetOnClickListener("unifylogin_validate_used_phone_close", this);
		mPhoneTv = (TextView) findViewAndsetOnClickListener("unifylogin_validate_used_phone", this);
		mPhoneCallIv = (TextView) findViewAndsetOnClickListener("unifylogin_validate_used_phone_call", this);
		mGetCodeBtn = (Button) findViewAndsetOnClickListener("unifylogin_validate_used_phone_getcode", this);
		// The login result and its account must be non-null when the dialog is built, or this line
		// throws.
		mPhoneNumber = AccountManager.getInstance().getUnifyLoginResult().account.phone;
		mPhoneTv.setText(JoUtils.handlerPhoneNumber(mPhoneNumber));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == resourceTools.getid("unifylogin_validate_used_phone_back")) {
			dismiss();
		} else if (viewId == resourceTools.getid("unifylogin_validate_used_phone_close")) {
			dismiss();
		} else if (viewId == resourceTools.getid("unifylogin_validate_used_phone_call")) {
			callNumber();
		} else if (viewId == resourceTools.getid("unifylogin_validate_used_phone_getcode")) {
			getVerifyCode();
		}
	}

	private void getVerifyCode() {
		// Closed in both callbacks: before the code dialog opens on success, and after the toast
		// or message on failure.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().accountGetcode(mOptType.name(), mPhoneNumber, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				// Uses the stored bound number, so unlike the new-number step there is no input
				// check first.
				showVerifyCodeView(mPhoneNumber);
			}

			@Override
			public void onFail(int code, Object object) {
				Log.i("aaaaa", getClass().getSimpleName());
				// Unlike VerifyBindPhoneDialog, code 2006 always shows the toast here, with no
				// check of the select-dialog setting.
				if (code == 2006) {
					JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
				} else if (code == 2007) {
					showText(resourceTools.getString("unifylogin_phone_error_for_help"));
				} else {
					if (code == -1) {
						Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
					} else {
						UnifyLoginRequest.Response obj = UnifyLoginRequest.getInstance().getResult(object.toString());
						Toast.makeText(activity, obj.desc, Toast.LENGTH_SHORT).show();
					}
				}
				LoadingDialogUtil.getInstance().closeLoadingBar();
			}
		});
	}

	/**
	 * 显示验证码界面
	 */
	private void showVerifyCodeView(final String phoneNumber) {
		new VerificationCodeloginDialog(activity, mOptType, phoneNumber, new InternalUnifyLoginListener() {

			@Override
			public void loginSuccess(UserInfo userResult) {
				Log.d("Debug", "ValidateUsedPhoneDialog_loginSuccess");
				// Dismissed before the next step opens, so only the new-number dialog remains.
				VerifyOldPhoneDialog.this.dismiss();
				showBindPhoneView();
			}

			// A failed code leaves this dialog open, and nothing is reported to the listener.
			@Override
			public void loginFail(int errCode, String errDesc) {
			}
		}).show();
	}

	private void showBindPhoneView() {
		new VerifyBindPhoneDialog(activity, mUnifyLoginListener).show();
	}

	private void callNumber() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials at once, with the number read from a string resource id that
			// resourceTools resolves.
			intent.setData(Uri.parse("tel:" + activity.getString(resourceTools.getString("unifylogin_loginhelp_phone_number"))));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
