/*
 * Lets the user enter a new phone number to replace the one bound to the account, as the second
 * step after VerifyOldPhoneDialog. On creation it reads the bound number from AccountManager's
 * login result and shows it, formatted by JoUtils.handlerPhoneNumber, in a coloured hint. The next
 * button checks the entry and asks the server for a "replace" verification code. When that
 * succeeds, it opens a VerificationCodeloginDialog and passes the code dialog's success or failure
 * on to the optional listener given at construction.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

/**
 * 验证新的手机号码
 *
 */

public class VerifyBindPhoneDialog extends BaseDialog implements View.OnClickListener {
	private ImageView mBackIv;
	private ImageView mCloseIv;
	private EditText mPhoneEt;
	private Button mNextBtn;
	private TextView mPhoneOldEt;

	private String mPhoneOldNumber;
	/**
	 * The name() of this value is sent as the code type, and the same value is passed to the code
	 * dialog, so both steps agree on the operation.
	 */
	private CodeType mOptType = CodeType.replace;
	/**
	 * Null when the single-argument constructor is used, so every forward below checks it first.
	 */
	private UnifyLoginListener mUnifyLoginListener;

	public VerifyBindPhoneDialog(Context activity) {
		this(activity, null);
	}

	public VerifyBindPhoneDialog(Context activity,
								 UnifyLoginListener unifyLoginListener) {
		super(activity);
		setLayoutByName("unifylogin_validate_new_phone_dialog", "unifylogin_validate_new_phone_land_dialog");
		this.mUnifyLoginListener = unifyLoginListener;
		// Runs after setLayoutByName so that the view lookups find ids in the loaded layout.
		initView();
	}

	private void initView() {
		mBackIv = (ImageView) findViewAndsetOnClickListener("unifylogin_validate_new_phone_back", this);
		mCloseIv = (ImageView) findViewAndsetOnClickListener("unifylogin_validate_new_phone_close", this);
		mPhoneEt = (EditText) findViewById(resourceTools.getid("unifylogin_validate_new_phone_edittext"));
		mNextBtn = (Button) findViewAndsetOnClickListener("unifylogin_validate_new_phone_next", this);
		mPhoneOldEt = (TextView) findViewById(resourceTools.getid("unifylogin_validate_new_phone_current"));
		// The login result and its account must be non-null when the dialog is built, or this line
		// throws.
		mPhoneOldNumber = AccountManager.getInstance().getUnifyLoginResult().account.phone;
		// Html.fromHtml renders the font tag, so only the formatted number is coloured.
		String tips = String.format("当前的手机号码为 <font color=#64769D>%1$s</font>，", JoUtils.handlerPhoneNumber(mPhoneOldNumber));
		mPhoneOldEt.setText(Html.fromHtml(tips));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == resourceTools.getid("unifylogin_validate_new_phone_back")) {
			dismiss();
		} else if (viewId == resourceTools.getid("unifylogin_validate_new_phone_close")) {
			dismiss();
		} else if (viewId == resourceTools.getid("unifylogin_validate_new_phone_next")) {
			String phone = mPhoneEt.getText().toString();
			// Only length and first character are checked: "13800138000" passes, while
			// "23800138000" and the 10-character "1380013800" show the check message and send
			// nothing.
			if (phone.length() != 11 || !phone.startsWith("1")) {
				Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
				return;
			}
			getVerifyCode(phone);
		}
	}

	private void getVerifyCode(final String phoneNumber) {
		// Every path through the callback below closes this loading bar, including the early
		// return.
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().accountGetcode(mOptType.name(), phoneNumber, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				// The bar is closed before the code dialog opens, so the two never overlap.
				showVerifyCodeView(phoneNumber);
			}

			@Override
			public void onFail(int code, Object object) {
				if (code == 2006) {
					// When the select dialog is enabled and the account has no bound phone, this
					// ends with no toast; the bar is closed here because the return skips the
					// shared close at the end.
					if (UnifyLoginCache.get().showSelectDialog() && !AccountManager.getInstance().isBindPhone()) {
						//未绑定不显示切换账号弹框
						LoadingDialogUtil.getInstance().closeLoadingBar();
						return;
					}
					if (AccountManager.getInstance().isBindPhone()) {
						JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
					} else {
						JoUtils.showToast(activity, isLandscape(), resourceTools.getString("unifylogin_changephone_change_error"));
					}

				} else if (code == 2007) {
					showText(resourceTools.getString("unifylogin_phone_error_for_help"));
				} else {
					// For -1 the object is shown as message text; for any other code it is parsed
					// with getResult and its desc is shown.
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
				// This dialog is dismissed only on success, so after a failure it stays open and
				// the user can enter another number.
				VerifyBindPhoneDialog.this.dismiss();
				if (mUnifyLoginListener != null) {
					mUnifyLoginListener.loginSuccess(userResult);
				}
			}

			@Override
			public void loginFail(int errCode, String errDesc) {
				if (mUnifyLoginListener != null) {
					mUnifyLoginListener.loginFail(errCode, errDesc);
				}
			}
		}).show();
	}
}
