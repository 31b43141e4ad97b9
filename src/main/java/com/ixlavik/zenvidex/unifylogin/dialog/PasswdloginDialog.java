/*
 * A password login screen for a phone number given by the caller. It focuses the password field
 * and opens the keyboard after 300 ms. Login hands the number and typed password to
 * UnifyLoginHelper. On success it closes every login dialog through UnifyLoginDialogManger; on
 * failure in an online game with UI it toasts the server's message and stays open for another try.
 * The other buttons switch to code login, open the help screen, or cancel the whole flow.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码登录dialog
 */
public class PasswdloginDialog extends BaseDialog implements View.OnClickListener {
    private EditText passwdEditText;
    private String phoneNumber;
    private ImageView backButton;
    private ImageView closeButton;
    private Button loginButton;
    private Button verificationCodeButton;
    private TextView troubleTextView;
    private UnifyLoginListener unifyLoginListener;

    /**
     * Leaves phoneNumber and the listener null, so close skips onCancel and login sends a null
     * number.
     */
    public PasswdloginDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_by_passwd_dialog", "unifylogin_by_passwd_land_dialog");
        initView();
    }

    public PasswdloginDialog(Context context, String phoneNumber, UnifyLoginListener unifyLoginListener){
        super(context);
        setLayoutByName("unifylogin_by_passwd_dialog","unifylogin_by_passwd_land_dialog");
        this.phoneNumber = phoneNumber;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    private void initView(){
        passwdEditText = (EditText) findViewById(resourceTools.getid("unifylogin_phonelogin_check_phone_edit"));
        backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        loginButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_login"));
        verificationCodeButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_use_verification_code"));
        // Only the trouble link is wired through the helper; the four buttons are found plainly
        // and get their listener just below.
        troubleTextView = ((TextView) findViewAndsetOnClickListener("unifylogin_username_login_trouble",this));

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        verificationCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showSoftInputFromWindow(activity,passwdEditText);
        passwdEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 关闭输入法全屏模式
        // Hands the password field to the editText field inherited from BaseDialog.
        editText = passwdEditText;
    }

    /**
     * Focus is requested at once, but showSoftInput runs 300 ms later on a Timer thread, after the
     * dialog window has had time to come up.
     */
    private void showSoftInputFromWindow(Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 300);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == resourceTools.getid("unifylogin_phonelogin_back")){
            dismiss();
        }else if(id == resourceTools.getid("unifylogin_phonelogin_close")){  // 右上角的x
            // Close ends the whole flow: it tells the caller it was cancelled, closes every open
            // login dialog, and reports an event tagged login_type "1".
            if(unifyLoginListener != null){
                unifyLoginListener.onCancel();
            }
            UnifyLoginDialogManger.closeAlldialog();
            dismiss();
            DlogHelper.CustomEventPoint("IDSTLG02000012","login_type","1",null);
        }else if(id == resourceTools.getid("unifylogin_phonelogin_use_verification_code")){  // 使用手机验证码按钮
            // The same number and listener move to the code-login dialog, and this one closes, so
            // the caller still gets the final result.
            new VerificationCodeloginDialog(activity,phoneNumber,unifyLoginListener).show();
            dismiss();
        }else if(id == resourceTools.getid("unifylogin_phonelogin_login")) {
                // The typed password is passed unchecked; any validation happens in
                // UnifyLoginHelper.
                UnifyLoginHelper.getInstance().loginByPhonePasswd(activity, phoneNumber, passwdEditText.getText().toString(), new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo user) {
                        // All stacked login dialogs close before the default success handling
                        // runs, then this dialog dismisses itself.
                        UnifyLoginDialogManger.closeAlldialog();
                        super.loginSuccess(user);
                        PasswdloginDialog.this.dismiss();
                    }
                    @Override
                    public void loginFail(int errorCode, String msg) {
                        // In an online game with UI, msg is parsed as a server reply and its desc
                        // toasted, and the dialog stays open for a retry. Otherwise the default
                        // loginFail handling takes over.
                        if (UnifyLoginCache.get().isOnlineGame() && !UnifyLoginCache.get().getNotUI()) {
                            UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(msg.toString());
                            Toast.makeText(PasswdloginDialog.this.activity, response.desc, Toast.LENGTH_SHORT).show();
                            LoadingDialogUtil.getInstance().closeLoadingBar();
                        } else {
                            super.loginFail(errorCode, msg.toString());
                        }
                    }
                });
        }else if(id == resourceTools.getid("unifylogin_username_login_trouble")){
            // The number is passed on so the help screen can request a reset code without asking
            // for it again.
            new LoginHelpDialog(activity, phoneNumber).show();
        }

    }
}
