/*
 * Password-change dialog. It collects the old password and the new one twice, checks them locally,
 * and sends the old and new values to UnifyLoginRequest.accountUpdataPasswd. The outcome is shown
 * as a toast and, when a SettingCallback was supplied, passed on to it. The back and close views
 * only dismiss the dialog; only the set button starts validation.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswdDialog extends BaseDialog implements View.OnClickListener{

	//返回按钮
	private ImageView backButton,closeButton;
	//旧密码及两次输入的新密码
	private EditText oldEdittext,firstEditText,secondEditText;
	//确定按钮
	private Button setButton ;
	//修改密码结果回调
	private SettingCallback settingCallback;
	
	/**
	 * Without a callback, the request result is only shown as a toast.
	 */
	public ChangePasswdDialog(Context context) {
		super(context);
		//初始化布局
		setLayoutByName("unifylogin_changepasswd_dialog", "unifylogin_changepasswd_land_dialog");
		initView();
	}
	
	public ChangePasswdDialog(Context context ,SettingCallback settingCallback) {
		super(context);
		this.settingCallback = settingCallback;
		//初始化布局
		setLayoutByName("unifylogin_changepasswd_dialog", "unifylogin_changepasswd_land_dialog");
		initView();
	}
	
	/** 初始化资源文件 */
	private void initView() {
		
		backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
		closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
		oldEdittext = (EditText) findViewAndsetOnClickListener("unifylogin_changepasswd_old_passwd", null);
		firstEditText = (EditText) findViewAndsetOnClickListener("unifylogin_changepasswd_first_passwd", null);
		secondEditText = (EditText) findViewAndsetOnClickListener("unifylogin_changepasswd_second_passwd", null);
		setButton = (Button) findViewAndsetOnClickListener("unifylogin_changepasswd_setbutton", this);
		
		//初始化edittext供软键盘功能使用
		editText = firstEditText;
		
		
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

		}else if (view.getId() == resourceTools.getid("unifylogin_changepasswd_setbutton")) {
			// The checks run in order and stop at the first failure: the old password must be
			// present, the new password must match the format, the two new entries must be equal,
			// and the new password must differ from the old.
			String old = oldEdittext.getText().toString();
			String first = firstEditText.getText().toString();
			String second = secondEditText.getText().toString();
			
			if (TextUtils.isEmpty(old)) {
				Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_fail"), Toast.LENGTH_SHORT).show();
				return;
			}
			//验证密码格式
			Pattern pattern = Pattern.compile("^[\\S]{6,20}$");
			// The pattern accepts 6 to 20 characters with no whitespace: "abc123" passes, while
			// "abc12" and "abc 123" fail. The second entry is not matched on its own; it only has
			// to equal the first.
			Matcher matcher = pattern.matcher(first);
			if (!matcher.find()) {
				Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_pattern_error"), Toast.LENGTH_SHORT).show();
				return;
			}
			//提交密码到服务器
			if (first.equals(second)) {
				// For example, old "abc123" with "abc123" entered twice is rejected here with the
				// same-password message, and no request is sent.
				if (first.equals(old)) {
					Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_fail_same"), Toast.LENGTH_SHORT).show();
				}else {
					this.changePasswdRequest(old, first);
				}
				
			}else {
				Toast.makeText(activity, resourceTools.getString("unifylogin_setpasswd_input_diff"), Toast.LENGTH_SHORT).show();

			}
			
			
		}
		
	}

	//修改密码
	private void changePasswdRequest(String oldPasswd,final String newPasswd){

		// The server receives the fields old_password and password.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("old_password", oldPasswd);
		param.put("password", newPasswd);

		UnifyLoginRequest.getInstance().accountUpdataPasswd(param, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object data) {
				Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_success"), Toast.LENGTH_SHORT).show();
				// On success, the dialog closes before the callback runs.
				dismiss();
				if (settingCallback != null){
					settingCallback.onSuccess(data);
				}
			}

			@Override
			public void onFail(int code, Object data) {
				// The callback hears of the failure before the toast is shown. The try keeps a
				// null data, whose toString throws, from escaping this callback.
				if (settingCallback != null){
					settingCallback.onFail(data);
				}
				try {
					Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
