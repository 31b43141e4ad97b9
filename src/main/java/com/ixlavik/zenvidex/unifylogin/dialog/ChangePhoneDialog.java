/*
 * Shows the account's phone number, formatted by JoUtils, and starts a phone change by opening
 * VerifyOldPhoneDialog. The verification result comes back through an InternalUnifyLoginListener.
 * On success, every dialog held by UnifyLoginDialogManger is closed and the optional
 * UnifyLoginListener is told; a failure is only forwarded.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

public class ChangePhoneDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * May be null; every forward checks it first.
	 */
	private UnifyLoginListener mUnifyLoginListener;
	
	//返回按钮
	private ImageView backButton,closeButton;
	//手机号显示
	private TextView phoneTextView ;
	//更换手机按钮
	private Button changePhoneButton ;
	
	public ChangePhoneDialog(Context context) {
		this(context, null);
	}
	
	public ChangePhoneDialog(Context context, UnifyLoginListener mUnifyLoginListener){
		super(context);
		//初始化布局
		setLayoutByName("unifylogin_changephone_dialog", "unifylogin_changephone_land_dialog");
		this.mUnifyLoginListener = mUnifyLoginListener;
		//初始化View
		initView();
	}
	
	/** 初始化资源文件 */
	private void initView() {
		
		backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
		closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
		phoneTextView = (TextView) findViewAndsetOnClickListener("unifylogin_changephone_phone", this);
		changePhoneButton = (Button) findViewAndsetOnClickListener("unifylogin_changephone_change", this);
		
		//设置电话文本
		String tmpPhone = AccountManager.getInstance().getUnifyLoginResult().account.phone;
		// The number is read from the stored login result, so AccountManager must already hold a
		// result with an account when this dialog is built.
		phoneTextView.setText(JoUtils.handlerPhoneNumber(tmpPhone));
	}

	/**
	 * 点击事件的处理
	 * */
	@Override
	public void onClick(View view) {
		if (view.getId() == resourceTools.getid("unifylogin_phonelogin_back")) {
			dismiss();

		}else if (view.getId() == resourceTools.getid("unifylogin_phonelogin_close")) {
			dismiss();

		}else if (view.getId() == resourceTools.getid("unifylogin_changephone_change")) {
			// This dialog stays open underneath the verification dialog.
			this.showValidOldPhoneView();
		}
		
	}


	private void showValidOldPhoneView(){
		VerifyOldPhoneDialog dialog = new VerifyOldPhoneDialog(activity, 
				new InternalUnifyLoginListener() {
					@Override
					public void loginSuccess(UserInfo userInfo) {
						Log.d("Debug", "ChangePhoneDialog_loginSuccess");
						// Every registered dialog, this one included, is closed before the
						// listener hears of the success.
						UnifyLoginDialogManger.closeAlldialog();
						if(mUnifyLoginListener != null){
							mUnifyLoginListener.loginSuccess(userInfo);
						}
						
					}

					@Override
					public void loginFail(int code, String error) {
						Log.d("Debug", "ChangePhoneDialog_loginFail");
						// On failure no dialog is closed here; the error code and text are passed
						// through unchanged.
						if(mUnifyLoginListener != null){
							mUnifyLoginListener.loginFail(code, error);
						}
					}
				});
		dialog.show();
	}
}
