/*
 * Shows a dialog that collects an SMS verification code for one phone number. When the code view
 * reports that entry is complete, it submits the code to one server action chosen by CodeType:
 * phone login, account binding, password-reset code check, phone replacement or bind check. Every
 * constructor sets its fields and then calls initView. initView masks the number, adds the code
 * view, decides whether the password-login button shows and starts a 60-second countdown. When a
 * countdown finishes, the tip text becomes a resend control that requests a new code and starts a
 * second timer. onDismiss cancels both timers.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest.Response;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.OnPasswordInputFinish;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.ixlavik.zenvidex.unifylogin.view.PassView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerificationCodeloginDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private int state = 0;
    private boolean autoNext = false;

    /**
     * Countdown length in milliseconds. With the 1000 ms interval used by both timers, 60000 gives
     * a sixty-second wait before a resend is allowed.
     */
    private long futureTime = 60000;
    /**
     * True while a countdown is running. onClick only resends when this is false.
     * VerificationCodeCountDownTimer.onFinish clears it, and a resend sets it again, so a new
     * timer can only start after the previous one has finished.
     */
    private boolean waitstatus = true;
    /**
     * Chooses the action in requestBytype. Its name is also sent to accountGetcode, and only the
     * login type can show the password-login button. The default is login for constructors that
     * take no type.
     */
    private CodeType type = CodeType.login;
    /**
     * When true, bindrequest adds bind_replace=1 and, on success, removes the local account stored
     * with the same phone. The flag is also forwarded to accountGetcode.
     */
    private boolean extend = false;
    /**
     * Forwarded to phoneLogin when a login code is submitted. It is set by the retrieve
     * constructor or by setRetrieve.
     */
    private boolean mIsRetrieve = false;
    /**
     * Set only by the five-argument constructor. After a successful login it marks the new account
     * info with pidChangeWithLogin = 1.
     */
    private boolean isFromRetrieve = false;
    /**
     * Read only when a bind fails. If set, any failure code other than 2012 or 2013 cancels the
     * listener and closes this dialog.
     */
    private boolean isFromVerifyID;
    private boolean isFromOneStepLoginViewLogin;
    /**
     * When true, the password-login button stays hidden even for the login type with the switch
     * on.
     */
    private boolean mIsShouldHidePasswordButton = false;

    /**
     * Null when the SettingCallback constructor is used. The close, 2028-login-failure, check-bind
     * and replace paths check for null before calling it.
     */
    private UnifyLoginListener unifyLoginListener;
    private SettingCallback settingCallback;
    private String phoneNumber;

    private LinearLayout editLayount;
    private TextView phoneNumberTextView;
    private PassView passView;
    private TextView codeTipsTextView;
    private ImageView backButton;
    private ImageView closeButton;
    private Button passwdLoginButton;

	/**
	 * Read after a successful login. The value 2 fires a payInterrupt task transfer before the
	 * result is passed on; other values skip it.
	 */
	public int limitPhoneBindType = 0;

    /**
     * Used by flows that report through a SettingCallback instead of a login listener. checkcode
     * hands this callback to SetPasswdDialog.
     */
    public VerificationCodeloginDialog(Context context, CodeType type, String phoneNumber,
                                       SettingCallback settingCallback) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog",
                "unifylogin_phone_verification_code_land_dialog");
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.settingCallback = settingCallback;
        // initView reads type, phoneNumber and the hide flag, so each constructor assigns those
        // fields before calling it.
        initView();
    }

    public VerificationCodeloginDialog(Context context, CodeType type, String phoneNumber,
                                       UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog",
                "unifylogin_phone_verification_code_land_dialog");
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    public VerificationCodeloginDialog(Context context, CodeType type, boolean extend, String phoneNumber,
                                       UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog",
                "unifylogin_phone_verification_code_land_dialog");
        this.type = type;
        this.extend = extend;
        this.phoneNumber = phoneNumber;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * Leaves type at its login default and extend false.
     */
    public VerificationCodeloginDialog(Context context, String phoneNumber,
                                       UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog",
                "unifylogin_phone_verification_code_land_dialog");
        this.phoneNumber = phoneNumber;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * Retrieve flow. It takes no CodeType, so login is used, and it sets isFromRetrieve
     * unconditionally.
     */
    public VerificationCodeloginDialog(Context context,
                                       boolean mIsShouldHidePasswordButton, String phoneNumber, boolean mIsRetrieve, UnifyLoginListener unifyLoginListener) {
        super(context);
        setLayoutByName("unifylogin_phone_verification_code_dialog",
                "unifylogin_phone_verification_code_land_dialog");
        this.mIsShouldHidePasswordButton = mIsShouldHidePasswordButton;
        this.phoneNumber = phoneNumber;
        this.mIsRetrieve = mIsRetrieve;
        this.isFromRetrieve = true;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * Must be called before a bind code is submitted, because the flag is only consulted inside
     * the bind failure callback.
     */
    public void setIsFromVerifyID() {
        this.isFromVerifyID = true;
    }

    public void setIsFromOneStepLoginViewLogin() {
        isFromOneStepLoginViewLogin = true;
    }

    private void initView() {
        // Registering this dialog as its own dismiss listener makes onDismiss run on every path
        // that closes it, so the timers are always cancelled.
        setOnDismissListener(this);
        ULog.i("verificationCodeType ===> " + type);
        editLayount = (LinearLayout) this.findViewAndsetOnClickListener(
                "unifylogin_phonelogin_check_phone_edit_layout", null);
        phoneNumberTextView = (TextView) this.findViewAndsetOnClickListener(
                "unifylogin_phonelogin_check_phone", null);
        // Only the tip view gets this dialog as click listener, which routes its taps to the
        // resend branch of onClick.
        codeTipsTextView = (TextView) this.findViewAndsetOnClickListener(
                "unifylogin_phonelogin_check_phone_second", this);

        backButton = (ImageView) this
                .findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) this
                .findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        passwdLoginButton = (Button) this
                .findViewById(resourceTools.getid("unifylogin_phonelogin_use_passwd"));

        // An 11-character number keeps its first three and last four characters. For example,
        // 12345678901 becomes 123****8901. Any other non-empty length is shown in full, an empty
        // string shows the label plus spaces, and null shows the label alone.
        if (phoneNumber != null) {
        	/* 隐藏中间的四个数字 */
        	if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
	        	String temp = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
            phoneNumberTextView.setText(activity.getResources().getString(
	                    resourceTools.getString("unifylogin_phone_login_number")) + "  "
	                    + temp);
        } else {
            phoneNumberTextView.setText(activity.getResources().getString(
                        resourceTools.getString("unifylogin_phone_login_number")) + "  "
                        + phoneNumber);
        	}
        } else {
            phoneNumberTextView.setText(activity.getResources().getString(
                    resourceTools.getString("unifylogin_phone_login_number")));
        }

        // The code view is created in code and appended to the layout. Its finish callback is the
        // only trigger for submission, so a complete entry is sent at once without a separate
        // submit button.
        passView = new PassView(activity);
        editLayount.addView(passView);
        passView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                requestBytype();
            }
        });

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The close button is hidden, although its click handler is still registered.
        closeButton.setVisibility(View.GONE);
        passwdLoginButton.setOnClickListener(this);
        // Types are compared by name. The button shows only when all three conditions hold: the
        // type is login, the remote setpassword switch equals 1, and the caller did not ask to
        // hide it.
        if (type.name().equals(CodeType.login.name())
                && (SwitchManager.getInstance().getSwitchInfo()
                .getSetpassword_switch() == 1) && !this.mIsShouldHidePasswordButton) {
            passwdLoginButton.setVisibility(View.VISIBLE);
        } else {
            passwdLoginButton.setVisibility(View.GONE);
        }

        // The first countdown starts at construction rather than in show, and it is kept in its
        // own field so onDismiss can cancel it.
        mInitVerificationCodeCountDownTimer =
                new VerificationCodeCountDownTimer(futureTime, 1000);
        mInitVerificationCodeCountDownTimer.start();

        // Records a custom analytics event tagged with the code type.
        DlogHelper.CustomEventPoint("IDSTLG02000301", "type", type.toString(), null);
    }

    private void showSoftInputFromWindow(Activity activity,
                                         final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested first. The keyboard request then runs 300 ms later on a
        // java.util.Timer thread, giving the focus change time to take effect.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ULog.i("verificationCodeDialog ===> onClink: " + id);
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {
            // Backing out of a login dialog while no login result exists falls back to a guest
            // login. This happens when the game is not online, or when the no-UI mode is set.
            // Every back press then logs an event and dismisses.
            if (this.type == CodeType.login
                    && AccountManager.getInstance().getUnifyLoginResult() == null) {

                ULog.d("取消登录");
                if (!UnifyLoginCache.get().isOnlineGame()
                        || UnifyLoginCache.get().getNotUI()) {
                    UnifyLoginHelper.getInstance().guestLogin(activity, true,
                            unifyLoginListener);
                }
            }
            DlogHelper.CustomEventPoint("IDSTLG02000302", "type",
                    type.toString(), null);
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {
            // Close ends the whole flow. It notifies the listener, closes every dialog tracked by
            // the manager and then dismisses this one.
            if (unifyLoginListener != null) {
                unifyLoginListener.onCancel();
            }
            UnifyLoginDialogManger.closeAlldialog();
            dismiss();
            DlogHelper.CustomEventPoint("IDSTLG02000012","login_type","2",null);
        } else if (id == resourceTools
                .getid("unifylogin_phonelogin_check_phone_second")) {
            // A resend is allowed only after a countdown has finished. Clicks are disabled first
            // so a second tap cannot request twice. The new timer is kept in the restart field,
            // and onFinish makes the tip clickable again.
            if (!waitstatus) {

                codeTipsTextView.setClickable(false);
                requestCode();

                // 重新请求验证码并再次开始计时
                mRestartVerificationCodeCountDownTimer =
                        new VerificationCodeCountDownTimer(futureTime, 1000);
                mRestartVerificationCodeCountDownTimer.start();

                codeTipsTextView.setTextColor(Color.parseColor("#A4A6AA"));
                waitstatus = true;
            }
        } else if (id == resourceTools.getid("unifylogin_phonelogin_use_passwd")) {

            // Switches to password login for the same number and listener, then closes this
            // dialog.
            new PasswdloginDialog(activity, phoneNumber, unifyLoginListener).show();
            dismiss();// 密码登录
        }
    }

    /**
     * Dispatches the entered code by CodeType. Any type without its own case is treated as a
     * login.
     */
    private void requestBytype() {
        switch (type) {
            case login:
                request();
                break;
            case bind:
                bindrequest();
                break;
            case resetpasswd:
                checkcode();
                break;
            case replace:
                replace();
                break;
            case check_bind:
                checkBind();
                break;
            default:
                request();
                break;
        }
    }

    private void bindrequest() {
        ULog.i("verificationCodeType ===> bindrequest");
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // device_id comes from the cache, and mobile and code come from this dialog. bind_replace
        // is added only in extend mode.
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", UnifyLoginCache.get().getNudid());
        map.put("mobile", phoneNumber);
        map.put("code", getEditText());
        if (this.extend) {
            map.put("bind_replace", "1");
        }
        UnifyLoginRequest.getInstance().accountBind(map,
                new RequestCallback() {

                    @Override
                    public void onSuccess(int code, Object result) {
                        ULog.i("verificationCodeType ===> bindrequest.onSuccess.code is " + code);
                        // Only the first local account whose phone matches is removed. The break
                        // also stops the loop right after the list has been changed.
                        if (VerificationCodeloginDialog.this.extend) {
                            // 移除与该手机号对应的本地帐号
                            List<UnifyLoginResult> results = LocalAccounts
                                    .getInstance().getUnifyLoginResultList();
                            for (UnifyLoginResult r : results) {
                                if (VerificationCodeloginDialog.this.phoneNumber != null
                                        && VerificationCodeloginDialog.this.phoneNumber
                                        .equals(r.player.phone)) {
                                    LocalAccounts.getInstance().removeAccount(r);
                                    break;
                                }
                            }
                        }
                        // getUid returns an empty string when the response cannot be parsed. The
                        // stored phone and uid are updated before a fresh UserInfo is reported and
                        // all dialogs close.
                        String uid = getUid(result);
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        AccountManager.getInstance().updateLocalphone(
                                VerificationCodeloginDialog.this.phoneNumber);
                        AccountManager.getInstance().updateUid(uid);
                        unifyLoginListener.loginSuccess(UserInfo
                                .createUserInfo());
                        UnifyLoginDialogManger.closeAlldialog();
                        dismiss();

                    }

                    @Override
                    public void onFail(int code, Object error) {
                        ULog.i("verificationCodeType ===> bindrequest.onFail.code is " + code);
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // Every bind failure shows the server message and clears the entry so the
                        // user can retype.
                        showServerErrorMessage(code, error);
                        clearEditText();

                        // For the verify-ID flow, codes 2012 and 2013 keep the dialog open for
                        // another attempt. Every other failure cancels and closes it.
                        if (isFromVerifyID && code != 2013 && code != 2012) {
                            if (unifyLoginListener != null) {
                                unifyLoginListener.onCancel();
                            }
                            dismiss();
                        }
                    }
                });
    }

    /**
     * 对服务端返回的错误消息进行提示
     */
    private void showServerErrorMessage(int code, Object error) {
        // A code of -1 means the error object is shown as plain text. Any other code means the
        // error string is parsed with getResult and its desc is shown.
        if (code != -1) {
            Response result = UnifyLoginRequest.getInstance().getResult(
                    error.toString());
            Toast.makeText(activity, result.desc, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void request() {
        ULog.i("verificationCodeType ===> request");
        LoadingDialogUtil.getInstance().showLoadingBar(activity);

        // The callback extends InternalUnifyLoginListener. The super calls inside it therefore run
        // that class's handlers, not this dialog's.
        UnifyLoginHelper.getInstance().phoneLogin(activity, phoneNumber, getEditText(), mIsRetrieve, new InternalUnifyLoginListener() {

            @Override
            public void loginSuccess(UserInfo info) {
                ULog.i("verificationCodeType ===> request.loginSuccess");
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // All dialogs are closed and this one dismissed before the result is built and
                // passed on.
                UnifyLoginDialogManger.closeAlldialog();
                VerificationCodeloginDialog.this.dismiss();

                // The info passed to this callback is not forwarded. A fresh UserInfo is created
                // instead, so the retrieve marker can be set on it.
                final UserInfo info1 = UserInfo.createUserInfo();
                if (isFromRetrieve) {
                    info1.getAccountInfo().pidChangeWithLogin = 1;
                    ULog.i("verificationCodeType pidChangeWithLogin = 1");
                }
                ULog.i("loginSuccess limitPhoneBindType: " + limitPhoneBindType);
                if (limitPhoneBindType != 1) {
                    if (limitPhoneBindType == 2) {
                        UserTaskManger.getInstance().userTaskCallback.taskTransfer(Tasktype.TaskTransferType.payInterrupt, null, null);
                    }
                }
                // Hands the rebuilt info to InternalUnifyLoginListener's own loginSuccess.
                super.loginSuccess(info1);
            }

            @Override
            public void loginFail(int code, String error) {
                ULog.i("verificationCodeType ===> request.loginFail");
                VerificationCodeloginDialog.this.clearEditText();
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // Code 2028 with a listener shows the server message, closes this dialog and
                // reports failure code 100104 with the raw error. Otherwise codeErrorAlert toasts
                // the codes it knows and keeps the dialog open, and any code it does not handle
                // goes to the base loginFail.
                if (code == 2028 && unifyLoginListener != null) {
                    Response result = UnifyLoginRequest.getInstance().getResult(error.toString());
                    Toast.makeText(VerificationCodeloginDialog.this.activity, result.desc, Toast.LENGTH_SHORT).show();
                    VerificationCodeloginDialog.this.dismiss();
                    unifyLoginListener.loginFail(100104, error);
                } else if (!VerificationCodeloginDialog.this.codeErrorAlert(code, error))
                    super.loginFail(code, error.toString());
            }
        });
    }

    private void checkcode() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> map = new HashMap<String, String>();
        // Sends only the phone and the entered code; no device id is included.
        map.put("mobile", phoneNumber);
        map.put("code", getEditText());
        UnifyLoginRequest.getInstance().accountcheckcode(map,
                new RequestCallback() {
                    @Override
                    public void onSuccess(int code, Object result) {

                        LoadingDialogUtil.getInstance().closeLoadingBar();

                        // The entry has not been cleared on this path, so getEditText still
                        // returns the verified code for SetPasswdDialog. Without a caller
                        // callback, a default one shows a reset-success toast and ignores failure
                        // and cancel.
                        if (settingCallback != null) {
                            new SetPasswdDialog(activity, phoneNumber,
                                    getEditText(), settingCallback).show();
                        } else {
                            new SetPasswdDialog(activity, phoneNumber,
                                    getEditText(), new SettingCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    String content = activity
                                            .getString(resourceTools
                                                    .getString("unifylogin_loginhelp_reset_success"));
                                    Toast.makeText(activity, content,
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFail(Object error) {
                                }

                                @Override
                                public void onCancel(Object error) {
                                }
                            }).show();
                        }
                        // This dialog closes whichever callback was used, leaving the new password
                        // dialog on screen.
                        dismiss();
                    }

                    @Override
                    public void onFail(int code, Object error) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();

                        clearEditText();
                        // The entry is cleared before the message is shown, so the user can retype
                        // at once.
                        showServerErrorMessage(code, error);
                    }
                });

    }

    private void checkBind() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // On success the listener receives null rather than a UserInfo. On failure it receives the
        // code and the raw error text after the server message is toasted.
        UnifyLoginRequest.getInstance().accountCheckBind(phoneNumber, getEditText(), new RequestCallback() {

            @Override
            public void onSuccess(int code, Object result) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();

                if (unifyLoginListener != null) {
                    unifyLoginListener.loginSuccess(null);
                }
            }

            @Override
            public void onFail(int code, Object error) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                clearEditText();
                // Same message rule as showServerErrorMessage: -1 shows raw text, anything else
                // shows the parsed desc.
                if (code != -1) {
                    Response result = UnifyLoginRequest.getInstance().getResult(error.toString());
                    Toast.makeText(activity, result.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                }
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginFail(code, error.toString());
                }
            }
        });
    }


    private String getEditText() {
        // Returns whatever digits the code view currently holds.
        String text = passView.getStrPassword();
        return text;
    }

    private void requestCode() {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // Asks the server for a new code, using the type name and extend flag so the code matches
        // this flow.
        UnifyLoginRequest.getInstance().accountGetcode(this.type.name(),
                this.extend, phoneNumber, new RequestCallback() {

                    @Override
                    public void onSuccess(int code, Object msg) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // The entry is cleared on both outcomes so any digits typed under the old
                        // code are discarded.
                        clearEditText();
                    }

                    @Override
                    public void onFail(int code, Object msg) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        clearEditText();
                        if (code != -1) {
                            Response result = UnifyLoginRequest.getInstance()
                                    .getResult(msg.toString());
                            Toast.makeText(activity, result.desc,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, msg.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void replace() {
        // Unlike the other actions, replace shows no loading bar.
        UnifyLoginRequest.getInstance().accountReplacephone(
                UnifyLoginCache.get().getNudid(), phoneNumber, getEditText(),
                new RequestCallback() {

                    @Override
                    public void onSuccess(int code, Object result) {
                        // On success all managed dialogs are closed and the stored phone is
                        // updated before the listener, if any, gets a fresh UserInfo.
                        UnifyLoginDialogManger.closeAlldialog();
                        AccountManager.getInstance().updateLocalphone(
                                VerificationCodeloginDialog.this.phoneNumber);
                        Log.d("UnifyAccount", "replace ==> success");
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(UserInfo
                                    .createUserInfo());
                        }
                    }

                    @Override
                    public void onFail(int code, Object error) {
                        clearEditText();
                        Log.d("UnifyAccount", "replace ==> fail code=" + code
                                + ", error=" + error.toString());

                        // Replace failures show the raw error string directly, without parsing it
                        // through getResult.
                        Toast.makeText(activity, // 异常后，提示错误
                                error.toString(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    private void clearEditText() {
        passView.clearall();
    }

    @Override
    public void show() {
        super.show();

        // The window attributes are set after super.show(). They make the dialog fill the screen,
        // centred, and zero padding on the decor view stops any inset from showing.
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(lp);
    }

    /**
     * An inner class, so each tick can update the tip view and the wait flag of the dialog that
     * created it.
     */
    class VerificationCodeCountDownTimer extends CountDownTimer {
        public VerificationCodeCountDownTimer(long millisInFuture,
                                              long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeTipsTextView.setText(activity.getResources().getString(
                    resourceTools
                            .getString("unifylogin_verificationcode_retry")));
            // Making the tip clickable and clearing waitstatus is what opens the resend branch in
            // onClick.
            codeTipsTextView.setTextColor(Color.parseColor("#4A90E2"));
            codeTipsTextView.setClickable(true);
            waitstatus = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("test", millisUntilFinished + "---------");
            // Seconds are whole-number milliseconds divided by 1000, so 42500 ms left shows as
            // 42S.
            codeTipsTextView.setText(activity.getResources().getString(
                    resourceTools.getString("unifylogin_verificationcode_wait"))
                    + " " + millisUntilFinished / 1000 + "S");
        }
    }

    // 初始计时器与重发验证码后的计时器
    private VerificationCodeCountDownTimer mInitVerificationCodeCountDownTimer;
    private VerificationCodeCountDownTimer mRestartVerificationCodeCountDownTimer;

    /**
     * Returns true when it has already shown a message for the error, so the caller skips the
     * generic failure path. Codes 2012, 2013, 2024 and 2025 are parsed and toasted on the UI
     * thread, and -1 toasts the raw text. Any other code, or an exception while parsing, returns
     * false.
     */
    private boolean codeErrorAlert(final int code, Object lastError) {
        try {
            if (code == 2012 || code == 2013 || code == 2024 || code == 2025) {
                final Response response = UnifyLoginRequest.getInstance().getResult(
                        lastError.toString());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity, response.desc,
                                Toast.LENGTH_SHORT).show();
                    }
                });

                ULog.i("verificationCodeType ===> codeErrorAlert.true");
                return true;
            } else if (code == -1) {
                Toast.makeText(activity, lastError.toString(),
                        Toast.LENGTH_SHORT).show();
                return true;
            } else {
                ULog.i(
                        "verificationCodeType ===> codeErrorAlert.false-1.code: "
                                + code + "  error: " + lastError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ULog.i("verificationCodeType ===> codeErrorAlert.false-2.code: " + code);
        }
        return false;
    }

    /**
     * 从返回的数据中取出 uid
     *
     * @param data 返回的数据
     */
    private String getUid(Object data) {
        // Starts empty, so any parse failure or unexpected uid type returns an empty string.
        String uid = "";
        try {
            String result = (String) data;
            JSONObject jsObject = new JSONObject(result);
            // Expects a JSON string whose result object holds a uid. If either key is missing, get
            // throws, and the exception is caught below.
            JSONObject resurObject = (JSONObject) jsObject.get("result");
            Log.d("UnifyAccount", "result.get(\"uid\").getClass() : " + resurObject.get("uid").getClass());
            // The uid is accepted as a Long, a String or an Integer. For example, a response with
            // result.uid equal to 12345 parses as an Integer and yields "12345".
            if (resurObject.get("uid") instanceof Long) {
                uid = Long.toString((Long) resurObject.get("uid"));
            } else if (resurObject.get("uid") instanceof String) {
                uid = (String) resurObject.get("uid");
            } else if (resurObject.get("uid") instanceof Integer) {
                uid = Integer.toString((Integer) resurObject.get("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Must be called before the code is submitted, since request reads the flag only when it calls
     * phoneLogin.
     */
    public void setRetrieve(boolean isRetrieve) {
        this.mIsRetrieve = isRetrieve;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both timers are cancelled and cleared so no later tick or finish touches the views of a
        // dismissed dialog. Either one may be null if it was never started or was already cleared.
        try {
            if (mInitVerificationCodeCountDownTimer != null) {
                mInitVerificationCodeCountDownTimer.cancel();
                mInitVerificationCodeCountDownTimer = null;
            }

            if (mRestartVerificationCodeCountDownTimer != null) {
                mRestartVerificationCodeCountDownTimer.cancel();
                mRestartVerificationCodeCountDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
