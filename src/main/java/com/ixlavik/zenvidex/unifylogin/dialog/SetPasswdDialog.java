/*
 * Collects a new password twice and sends it either as a password change for the signed-in account
 * or as a reset tied to a phone number and verification code. The constructor picks the path: only
 * the phone-and-code constructor sets type to RESET, and in onClick that routes the set button to
 * resetPasswdRequest; the other two constructors use setPasswdRequest. Input is checked before any
 * request is sent, and results go back through the optional SettingCallback. After a successful
 * reset the dialog also closes every managed dialog and starts a login with the new credentials.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPasswdDialog extends BaseDialog implements View.OnClickListener {
    private EditText firstEditText;
    private EditText secondEditText;
    private ImageView backButton;
    private ImageView closeButton;

    private Button setButton;

    //当前状态
    private int state = 0;
    private SettingCallback settingCallback;
    private String phoneNumber;
    private String code;
    private String type;
    /**
     * onClick compares type to this value, so a null type or any other value selects the plain
     * set-password request.
     */
    private static final String RESET = "resetpasswd";

    public SetPasswdDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_setpasswd_dialog", "unifylogin_setpasswd_land_dialog");
        initView();
    }

    public SetPasswdDialog(Context context, SettingCallback settingCallback) {
        super(context);
        this.settingCallback = settingCallback;
        setLayoutByName("unifylogin_setpasswd_dialog", "unifylogin_setpasswd_land_dialog");
        initView();
    }

    /**
     * Reset mode: phoneNumber and code are kept for resetPasswdRequest, which sends them as mobile
     * and code.
     */
    public SetPasswdDialog(Context context, String phoneNumber, String code, SettingCallback settingCallback) {
        super(context);
        this.settingCallback = settingCallback;
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.type = RESET;
        setLayoutByName("unifylogin_setpasswd_dialog", "unifylogin_setpasswd_land_dialog");
        initView();
    }

    private void initView() {
        firstEditText = (EditText) findViewAndsetOnClickListener("unifylogin_setpasswd_first_passwd", null);
        secondEditText = (EditText) findViewAndsetOnClickListener("unifylogin_setpasswd_second_passwd", null);
        backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        setButton = (Button) findViewAndsetOnClickListener("unifylogin_setpasswd_setbutton", this);
        editText = firstEditText;
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        if (ids == resourceTools.getid("unifylogin_phonelogin_back")) {
            dismiss();
        } else if (ids == resourceTools.getid("unifylogin_phonelogin_close")) {
            dismiss();
        } else if (ids == resourceTools.getid("unifylogin_setpasswd_setbutton")) {
            String psw1 = firstEditText.getText().toString();
            String psw2 = secondEditText.getText().toString();
            // Empty fields and a bad pattern show the same pattern-error toast, so the user is not
            // told which check failed.
            if (TextUtils.isEmpty(psw1)) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_pattern_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(psw2)) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_pattern_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Accepts 6 to 20 non-whitespace characters. Because the pattern is anchored with ^
            // and $, find() only succeeds on a whole-string match, so "abc12" (5 characters) and
            // "abc 123" (contains a space) are both rejected. Only psw1 is tested; psw2 must then
            // equal psw1.
            String patternString = "^[\\S]{6,20}$";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(psw1);
            if (matcher.find() == false) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_changepasswd_pattern_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // If the two entries differ, the different-input toast is shown and nothing is sent.
            if (psw1.equals(psw2)) {
                if (!TextUtils.isEmpty(type) && type.equals(RESET)){
                    resetPasswdRequest(psw1);
                }else {
                    setPasswdRequest(psw1);
                }
            } else {
                Toast.makeText(activity, resourceTools.getString("unifylogin_setpasswd_input_diff"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void setPasswdRequest(String pw) {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", pw);
        // On success the dialog is dismissed before the callback runs. The account in
        // AccountManager's login result is then flagged has_password = true.
        UnifyLoginRequest.getInstance().accountUpdataPasswd(params, new RequestCallback() {
            @Override
            public void onSuccess(int responseCode, Object message) {
                dismiss();
                if (settingCallback != null)
                    settingCallback.onSuccess(message);
                AccountManager.getInstance().getUnifyLoginResult().account.has_password = true;
                Toast.makeText(activity, resourceTools.getString("unifylogin_setpasswd_success"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int responseCode, Object message) {
                // Failure leaves the dialog open and shows the message's text as a toast.
                Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show();
                if (settingCallback != null)
                    settingCallback.onFail(message);
            }
        });
    }

    /**
     * passwd is final because the anonymous callback reads it again to log in after the reset
     * succeeds.
     */
    private void resetPasswdRequest(final String passwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("code", code);
        params.put("password", passwd);
        UnifyLoginRequest.getInstance().accountresetPassword(params, new RequestCallback() {
            @Override
            public void onSuccess(int responseCode, Object message) {
                dismiss();
                String resetString = activity.getString(resourceTools.getString("unifylogin_loginhelp_reset_success"));
                Toast.makeText(activity, resetString, Toast.LENGTH_SHORT).show();
                // Closes all managed dialogs and reports success. It then logs in through
                // UnifyLoginApi.login with the argument 7, using the phone number as username and
                // the new password.
                UnifyLoginDialogManger.closeAlldialog();
                if (settingCallback != null)
                    settingCallback.onSuccess(message);

                HashMap<String, Object> params = new HashMap<>(2);
                params.put("username", phoneNumber);
                params.put("password", passwd);
                UnifyLoginApi.login(activity, 7, params);
            }

            @Override
            public void onFail(int responseCode, Object message) {
                // The failure message is first parsed as a JSON Response so its desc can be shown;
                // if parsing throws, the raw text is shown instead. A null message also throws
                // inside the try, and the null check in the catch then skips the toast.
                try {
                    UnifyLoginRequest.Response resp = new Gson().fromJson(message.toString(), UnifyLoginRequest.Response.class);
                    Toast.makeText(activity, "操作失败：" + resp.desc, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (message != null && message.toString() != null) {
                        Toast.makeText(activity, "操作失败：" + message.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                // For an online game with UI enabled (getNotUI false), only the loading bar is
                // closed; the dialogs stay open and no callback is sent. In every other case the
                // failure is reported and all dialogs are closed.
                if (UnifyLoginCache.get().isOnlineGame() && !UnifyLoginCache.get().getNotUI()) {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    return;
                } else {
                    if (settingCallback != null)
                        settingCallback.onFail(message);
                    UnifyLoginDialogManger.closeAlldialog();
                }
            }
        });
    }


}
