/*
 * Presents a login chooser dialog that offers phone-number, quick (guest), username, WeChat and QQ
 * login, and routes each choice to a helper, request or follow-up dialog. Every login path is
 * gated on the agreement checkbox, whose state lives in AgreementCache; the checkbox, the icon and
 * the warning toast all read that same pair of flags. Button visibility comes from install checks
 * and then from the server switch and PropertyManager.hideType. Successful logins dismiss this
 * dialog and usually call UnifyLoginDialogManger.closeAlldialog. A quick login that reports bound
 * phones leads to a phone list or a guest-confirmation dialog, and these two can reopen each
 * other.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.PropertyManager;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.QQUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.GetAgreementListener;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一登录dialog
 */
public class UnifyLoginDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "UnifyLoginDialog";
    private ImageView backButton, closeButton,ivAgree;
    private TextView tvAgree, tvSecret;
    private Button nextButton;
    private EditText phoneEditText;
    private View fastlogin, usernamelogin, wechatlogin, qqlogin;

    private static final int PHONE_LOGIN = 0;
    private static final int SELECT_ONE_STEP_LOGIN = 1;
    private static final int SELECT_PHONE_LOGIN = 2;
    /**
     * Holds one of the three constants above; -1 means no type has been picked in the popup yet.
     */
    private int nextStepLoginType = -1;
    private Button oneStepLoginBtn, phoneLoginBtn;
    private ImageButton selectButton;
    private TextView nextStepLoginTypeTextview;
    /**
     * Keeps the most recent popup from selectLoginType so the two choice buttons in onClick can
     * dismiss it.
     */
    private PopupWindow oneStepPopupWindow;
    private UnifyLoginListener unifyLoginListener;
    /**
     * Defaults to false; only the three-argument constructor sets it, and it decides both
     * back-button visibility and the value reported by reportShowLoginView.
     */
    private boolean isfromAccounts;

    /**
     * 初始化登录dialog
     *
     * @param activity
     * @param unifyLoginListener
     */
    public UnifyLoginDialog(Context activity, UnifyLoginListener unifyLoginListener) {
        super(activity);
        this.unifyLoginListener = unifyLoginListener;
        initView();
        try {
            // Welcome-dialog flag is set only by this constructor; any exception from the cache is
            // printed and swallowed, so construction still completes.
            UnifyLoginCache.get().setShowWelcomeDialog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UnifyLoginDialog(Context activity) {
        super(activity);
        initView();
    }

    public UnifyLoginDialog(Context activity, boolean isfromAccounts, UnifyLoginListener unifyLoginListener) {
        super(activity);
        // Assigned before initView because initView reads it to decide whether the back button is
        // visible; reversing the order would always hide it.
        this.isfromAccounts = isfromAccounts;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Passes two layout resource names to the base class, which resolves and inflates one of
        // them; all findViewById lookups below depend on this having run first.
        setLayoutByName("unifylogin_login_dialog", "unifylogin_login_land_dialog");

        // Ids are resolved by resource name at runtime through resourceTools rather than compiled
        // R constants.
        backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));
        nextButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_next"));
        fastlogin = findViewById(resourceTools.getid("unifylogin_fast_login_area"));
        usernamelogin = findViewById(resourceTools.getid("unifylogin_username_login_area"));
        wechatlogin = findViewById(resourceTools.getid("unifylogin_wechat_login_area"));
        qqlogin = findViewById(resourceTools.getid("unifylogin_qq_login_area"));
        ivAgree = (ImageView) findViewById(resourceTools.getid("iv_unifylogin_agree"));
        tvAgree = (TextView) findViewById(resourceTools.getid("tv_unifylogin_agree"));
        tvSecret = (TextView) findViewById(resourceTools.getid("tv_unifylogin_secret"));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fastlogin.setOnClickListener(this);
        usernamelogin.setOnClickListener(this);
        wechatlogin.setOnClickListener(this);
        qqlogin.setOnClickListener(this);

        // Install checks run first and setVisibilityWitchSwitch runs second; because the second
        // sets both views in every branch, its result is what finally shows.
        setWecahtAndQQVisible();

        //根据开关设置各个平台button可见性
        setVisibilityWitchSwitch();

        //从accounts进入、游戏内显示返回按钮，
        int v = View.GONE;
        if (isfromAccounts) {
            v = View.VISIBLE;
        }
        // Back button is hidden unless the dialog was opened from accounts.
        backButton.setVisibility(v);

        //手机登录的文本编辑框
        phoneEditText = (EditText) findViewById(resourceTools.getid("unifylogin_phonelogin_edittext"));
        // Stops the keyboard from switching to a full-screen extract editor, so the dialog stays
        // visible while typing.
        phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        addTextChangedListener(phoneEditText);

        // Hands the phone field to the base class's editText field.
        editText = phoneEditText;
        // Next starts unclickable; the text watcher enables it once 11 or more characters are
        // typed.
        nextButton.setClickable(false);
        setAgreeClicks();
    }

    /**
     * 上报登录事件
     */
    private void reportShowLoginView() {
        // Reports "2" when opened from accounts and "1" otherwise; every success path except
        // quick-login failure calls this.
        DlogHelper.CustomEvent("IDSTLG02000013",
                isfromAccounts ? "2" : "1", "");
    }

    /**
     * 查找微信、qq是否安装
     */
    private void setWecahtAndQQVisible() {
        if (JoUtils.isWechatInstall()) {
            wechatlogin.setVisibility(View.VISIBLE);
        } else {
            ULog.i("未接入微信-SDK");
            wechatlogin.setVisibility(View.GONE);
        }
        if (JoUtils.isQQinstall()) {
            qqlogin.setVisibility(View.VISIBLE);
        } else {
            ULog.i("未接入QQ-SDK");
            qqlogin.setVisibility(View.GONE);
        }
    }

    /**
     * 根据开关设置各个按钮所需展示类型
     */
    private void setVisibilityWitchSwitch() {
        // Third-party buttons appear only when the switch equals 1; any other value hides both
        // regardless of install state.
        int thriPartyLogin = SwitchManager.getInstance().getSwitchInfo().getThird_party_login();
        int hideType = PropertyManager.getInstance().hideType;
        if (thriPartyLogin == 1) {
            // For example, hideType 10000 shows both WeChat and QQ, 10003 shows only WeChat, 10002
            // shows only QQ, and any other value hides both.
            if (hideType == 10003 || hideType == 10000) {
                wechatlogin.setVisibility(View.VISIBLE);
            } else {
                wechatlogin.setVisibility(View.GONE);
            }

            if (hideType == 10002 || hideType == 10000) {
                qqlogin.setVisibility(View.VISIBLE);
            } else {
                qqlogin.setVisibility(View.GONE);
            }

        } else {
            wechatlogin.setVisibility(View.GONE);
            qqlogin.setVisibility(View.GONE);
        }
    }

    /**
     * 监听输入字符长度改变
     *
     * @param phoneEditText
     */
    private void addTextChangedListener(EditText phoneEditText) {
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only length is checked here, so 12 characters still turn the button green;
                // clickNextStepButton applies the exact 11-digit rule.
                if (s.length() >= 11) {
                    nextButton.setBackgroundResource(resourceTools
                            .getDrawable("unifylogin_green_button_bg"));
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackgroundResource(resourceTools
                            .getDrawable("unifylogin_button_enabled_bg"));
                    nextButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name at runtime, so they are not compile-time constants and an
        // if-else chain is used instead of a switch.
        int viewId = view.getId();

        if (viewId == resourceTools.getid("unifylogin_phonelogin_back")) {

            dismiss();

        } else if (viewId == resourceTools.getid("unifylogin_phonelogin_close")) {

            // onCancel fires only when AccountManager holds no login result, so closing after a
            // completed login does not report a cancel.
            if (null != unifyLoginListener && AccountManager.getInstance().getUnifyLoginResult() == null)
                unifyLoginListener.onCancel();
            dismiss();
            // Closes every managed login dialog, not just this one.
            UnifyLoginDialogManger.closeAlldialog();
        } else if (viewId == resourceTools.getid("unifylogin_phonelogin_next")) {

            clickNextStepButton();

        } else if (viewId == resourceTools.getid("unifylogin_fast_login_area")) {

            quickLogin();

        } else if (viewId == resourceTools.getid("unifylogin_username_login_area")) {

            // Username, WeChat and QQ check the agreement here; quick login and Next check it
            // inside their own methods.
            if (!isLastAgreeAgreement()) {
                showPleaseAgreeToast();
                return;
            }
            userNameLogin();
        } else if (viewId == resourceTools.getid("unifylogin_wechat_login_area")) {

            //微信登录
            if (!isLastAgreeAgreement()) {
                showPleaseAgreeToast();
                return;
            }
            wechatLogin();

        } else if (viewId == resourceTools.getid("unifylogin_qq_login_area")) {

            if (!isLastAgreeAgreement()) {
                showPleaseAgreeToast();
                return;
            }
            qqLogin();

        } else if (viewId == resourceTools.getid("unifylogin_phonelogin_select")) {

            selectLoginType();

        } else if (viewId == resourceTools.getid("unifylogin_phonelogin_edittext")) {

            // Tapping the phone field opens the same type popup as the select button.
            selectLoginType();

        } else if (viewId == resourceTools.getid("unifylogin_logintype_onesteplogin")) {

            nextStepLoginTypeTextview.setText(resourceTools.getString("unifylogin_onesteplogin_onesteplogin"));
            nextStepLoginType = SELECT_ONE_STEP_LOGIN;
            oneStepPopupWindow.dismiss();

        } else if (viewId == resourceTools.getid("unifylogin_logintype_phone")) {

            nextStepLoginTypeTextview.setText(resourceTools.getString("unifylogin_onesteplogin_phone"));
            nextStepLoginType = SELECT_PHONE_LOGIN;
            oneStepPopupWindow.dismiss();

        }
    }

    /**
     * 选择登录类型
     */
    private void selectLoginType() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates the popup layout with a null parent; the two buttons inside route back to
        // onClick through this listener.
        View layout = layoutInflater.inflate(ResourceTools.getInstances(activity).getLayout("unifylogin_onesteplogin_select_view"), null);

        oneStepLoginBtn = (Button) layout.findViewById(resourceTools.getid("unifylogin_logintype_onesteplogin"));
        oneStepLoginBtn.setOnClickListener(this);

        phoneLoginBtn = (Button) layout.findViewById(resourceTools.getid("unifylogin_logintype_phone"));
        phoneLoginBtn.setOnClickListener(this);
        int[] arr = new int[2];
        //抓到当前位置
        nextStepLoginTypeTextview.getLocationInWindow(arr);

        int width = nextStepLoginTypeTextview.getWidth(); // 获取宽度
        // Popup is as wide as the text view and twice its height, leaving room for the two stacked
        // choice buttons.
        int height = nextStepLoginTypeTextview.getHeight() * 2; // 获取高度

        PopupWindow popupWindow = new PopupWindow(layout, width, height);

        popupWindow.setTouchable(true);

        // Outside touches may dismiss the popup, so a choice is not forced.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(nextStepLoginTypeTextview, Gravity.TOP | Gravity.LEFT, arr[0], arr[1]);

        oneStepPopupWindow = popupWindow;
    }

    /**
     * 点击下一步按钮
     */
    private void clickNextStepButton() {

        //用户协议是否勾选同意
        if (!isLastAgreeAgreement()) {
            // Closes input before the toast so the message is not hidden behind the keyboard.
            hideKeyboard();
            showPleaseAgreeToast();
            return;
        }
        String phone = phoneEditText.getText().toString();
        // Accepts exactly 11 characters starting with "1"; a 12-character entry or one starting
        // with "2" shows the phone-check toast instead of requesting a code.
        if (phone.length() == 11 && phone.startsWith("1")) {
            loginByVerificationCode(phone);

        } else {

            Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 输入完成所执行的动作（模拟回车）
     */
    public void hideKeyboard() {
        try {
            // Fires the done editor action on the phone field as if the key had been pressed; any
            // failure is printed and ignored.
            phoneEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转手机登录界面
     */
    private void showPhoneLoginView() {
        // Dialog creation is posted to the UI thread so this method can be called from a callback
        // thread; the phone dialog gets a null listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, CodeType.login, null);
                phoneLoginDialog.hideAlertAndUnifyAgree();
                phoneLoginDialog.showDialog(activity);
            }
        });
    }

    /**
     * 提示未同意相关协议
     */
    private void showPleaseAgreeToast() {
        // Gate on the same check the login paths use, so no toast appears once the current
        // agreements are accepted.
        if (isLastAgreeAgreement()) {
            return;
        }
        // Picks the message by the second pair of flags: if those hold but the gating pair does
        // not, the update message is shown, otherwise the unchecked message.
        if (isAgreeAgreement()) {
            Toast.makeText(activity, resourceTools.getString("unifylogin_login_agree_update"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, resourceTools.getString("unifylogin_login_agree_uncheck"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用户是否同意，当前用户协议、隐私协议的点击同意
     */
    private boolean isLastAgreeAgreement(){
        // Used as the gate for every login path and for the checkbox icon; both the agreement flag
        // and the secret flag must be true.
        return AgreementCache.isLastAgreementAgree() && AgreementCache.isLastSecretAgree();
    }

    /**
     * 用户是否同意最新生效的用户协议、隐私协议
     */
    private boolean isAgreeAgreement(){
        // Only consulted by showPleaseAgreeToast to choose its message.
        return AgreementCache.isAgreementAgree() && AgreementCache.isSecretAgree();
    }

    /**
     * 快速登录
     */
    private void quickLogin() {
        //用户协议是否勾选同意
        if (!isLastAgreeAgreement()) {
            showPleaseAgreeToast();
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // Quick-into flag is reset first and set true only when the guest-login switch equals 1;
        // both callbacks below reset it to false.
        UnifyLoginCache.get().setFromQuickInto(false);
        if (SwitchManager.getInstance().getSwitchInfo().getGuest_login() == 1) {
            UnifyLoginCache.get().setFromQuickInto(true);
        }

        // Passes true as the from-accounts flag no matter how this dialog was opened.
        guestLogin(true, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                UnifyLoginCache.get().setFromQuickInto(false);
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();
                // Calls the listener given at construction directly; dialogs built with the
                // one-argument constructor have none.
                unifyLoginListener.loginSuccess(userInfo);
                reportShowLoginView();
            }

            @Override
            public void loginFail(int errorCode, String obj) {
                try {
                    UnifyLoginCache.get().setFromQuickInto(false);

                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    // Error code 1 is handled as a list of bound phones in obj's "result" array
                    // instead of a failure report.
                    if (errorCode == 1) {

                        try {

                            JSONObject jsObj = new JSONObject(obj.toString());
                            JSONArray jsonArray = jsObj.optJSONArray("result");
                            // Zero entries ends silently with the loading bar already closed; one
                            // entry shows the single-phone dialog; two or more build a String
                            // array for the list dialog.
                            if (jsonArray.length() < 1) {
                                return;
                            } else if (jsonArray.length() == 1) {

                                showHasPhoneBindPhone(jsonArray.getString(0));

                            } else {

                                String[] phones = new String[jsonArray.length()];
                                for (int i = 0; i < phones.length; i++) {
                                    phones[i] = jsonArray.get(i).toString();
                                }

                                showHasPhoneBindPhone(activity, phones);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    } else {

                        unifyLoginListener.loginFail(errorCode, obj);

                        // Every other error code is forwarded to the outer listener before the
                        // quick-login failure toast.
                        Toast.makeText(activity, "快速登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 游客登陆
     *
     * @param isFromAccounts 是否从accounts中进入
     */
    private void guestLogin(boolean isFromAccounts, UnifyLoginListener unifyLoginListener) {
        // Thin wrapper so guest login from quick login and the guest-confirmation dialog share one
        // call into UnifyLoginHelper.
        UnifyLoginHelper.getInstance().guestLogin(activity, isFromAccounts, unifyLoginListener);
    }

    /**
     * 跳转游戏内用户名登录
     */
    private void userNameLogin() {
        //跳转用户名登录界面
        UserNameLoginDialog userNameLoginDialog = new UserNameLoginDialog(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                // Delegates to the base listener's handling before closing this and all managed
                // dialogs.
                super.loginSuccess(userInfo);
                reportShowLoginView();
                UnifyLoginDialog.this.dismiss();
                UnifyLoginDialogManger.closeAlldialog();
            }
        });
        userNameLoginDialog.show();
    }

    /**
     * 微信登录
     */
    private void wechatLogin() {

        // Loading bar stays up until one of the two callbacks below closes it.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);

        UnifyLoginHelper.getInstance().wechatAuth(activity, new InternalUnifyLoginListener() {

            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                reportShowLoginView();
                LoadingDialogUtil.getInstance().closeLoadingBar();
                dismiss();
                UnifyLoginDialogManger.closeAlldialog();
            }

            @Override
            public void loginFail(int errorCode, String obj) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                Log.i("unify", "WechatAndQQHelper unify onFail=========>");
                // Calls toString on obj, so the failure string must be non-null here.
                super.loginFail(errorCode, obj.toString());
            }
        });

    }

    /**
     * 更新qq用户profile信息
     */
    private void updateQQprofile() {
        // Fetches the QQ profile as JSON, maps it with Gson onto QQUserInfo and sends it as a
        // profile update; parse or update errors are printed and a failed fetch is ignored.
        WechatAndQQHelper.getQQInfo(activity, new QQInfoCallBack() {
            @Override
            public void onSuccess(String profile) {
                Log.i("unifyLoginDialog", "info====>" + profile);
                try {
                    Gson gson = new Gson();
                    QQUserInfo userInfo = gson.fromJson(profile, QQUserInfo.class);
                    WechatAndQQHelper.updateProfileRequest(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * QQ登录
     */
    private void qqLogin() {
        UnifyLoginHelper.getInstance().qqAuth(activity, new InternalUnifyLoginListener() {

            @Override
            public void loginSuccess(UserInfo userInfo) {
                // Closes any loading bar on both outcomes before handing off to the base listener.
                LoadingDialogUtil.getInstance().closeLoadingBar();
                super.loginSuccess(userInfo);
                reportShowLoginView();
                dismiss();
                UnifyLoginDialogManger.closeAlldialog();
            }

            @Override
            public void loginFail(int errorCode, String obj) {

                LoadingDialogUtil.getInstance().closeLoadingBar();

                super.loginFail(errorCode, obj.toString());

                Log.i("unify", "WechatAndQQHelper unify onFail=========>");

            }

            @Override
            public void loginout() {
                Log.i("UnifyAccount", "qqLogin.loginOut()");
            }

            @Override
            public void onCancel() {
                Log.i("UnifyAccount", "qqLogin.onCancel()");
            }

        });
    }


    /**
     * 该手机号是否有账号绑定过
     *
     * @param phone
     */
    public void showHasPhoneBindPhone(final String phone) {
        // Non-cancelable, so the user must pick either guest access (negative) or phone login
        // (positive).
        new CustomAlertDialog(activity).init().setCancelable(false).setTitle(resourceTools.getString("unifylogin_hasbinduser__alert_title"))
                .setMsg("你在当前游戏中已绑定手机号\n" + JoUtils.handlerPhoneNumber(phone) + " ，使用手机号进入游戏？")
                .setNegativeButton(resourceTools.getString("unifylogin_hasbinduser_alert_refuse"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the single String on, so the confirmation dialog's back button
                        // reopens this single-phone dialog.
                        secondConfirmGuestLogin(phone);
                    }
                }).setPositiveButton(resourceTools.getString("unifylogin_hasbinduser_alert_phonelogin"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loginByVerificationCode(phone);
                // dismiss here resolves to the login dialog, since View.OnClickListener has no
                // such method; the code request has already been started.
                dismiss();
            }
        }).show();
    }

    /**
     * 该手机号是否有账号绑定过
     *
     * @param phone
     */
    public void showHasPhoneBindPhone(Activity activity, final String[] phone) {
        // Arrays are one longer than the input so the last row can be the guest-access entry;
        // mStringItems2 leaves that slot null and is only indexed for phone rows.
        final String[] mStringItems2 = new String[phone.length + 1];
        final String[] mStringItems2_m = new String[phone.length + 1];

        for (int i = 0; i < phone.length; i++) {
            mStringItems2[i] = phone[i];
            // Masks the middle four of eleven digits, e.g. 12345678901 becomes 123****8901; input
            // that does not match the pattern is shown unchanged.
            mStringItems2_m[i] = phone[i].replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        mStringItems2_m[phone.length] = "游客访问";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("你在当前游戏中已绑定手机号, 使用手机号进入游戏？");
        builder.setItems(mStringItems2_m, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The last row is guest access and passes the whole array on, so the confirmation
                // dialog's back button can rebuild this list.
                if (which == mStringItems2_m.length - 1) {
                    secondConfirmGuestLogin(phone);
                } else {
                    // The unmasked number at the same index is used for the code request.
                    loginByVerificationCode(mStringItems2[which]);
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 游客登录二次请求框
     *
     * @param obj
     */
    private void secondConfirmGuestLogin(final Object obj) {

        new CustomAlertDialog(activity).init().setCancelable(false).setTitle(resourceTools.getString("unifylogin_hasbinduser_alert_continue_title"))
                .setMsg(resourceTools.getString("unifylogin_hasbinduser_alert_continue_msg"))
                .setNegativeButton(resourceTools.getString("unifylogin_hasbinduser_alert_continue"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Continuing as guest starts guest login directly; success closes all
                        // managed dialogs before delegating to the base listener.
                        guestLogin(true, new InternalUnifyLoginListener() {
                            @Override
                            public void loginSuccess(UserInfo userInfo) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                                UnifyLoginDialogManger.closeAlldialog();
                                super.loginSuccess(userInfo);
                                dismiss();
                            }

                            @Override
                            public void loginFail(int errorCode, String obj) {
                                LoadingDialogUtil.getInstance().closeLoadingBar();
                                super.loginFail(errorCode, obj);
                            }
                        });
                    }
                })
                .setPositiveButton(resourceTools.getString("unifylogin_hasbinduser_alert_back"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks the type so one back button serves both the single-phone and the
                        // list dialog; any other value just dismisses.
                        if (obj != null && obj instanceof String) {
                            String phoneNumber = (String) obj;
                            showHasPhoneBindPhone(phoneNumber);
                        } else if (obj != null && obj instanceof String[]) {
                            String[] phoneNumbers = (String[]) obj;
                            showHasPhoneBindPhone(activity, phoneNumbers);
                        }
                        // Dismisses the login dialog, since View.OnClickListener has no dismiss of
                        // its own.
                        dismiss();

                    }
                }).show();
    }

    /**
     * 手机号登录
     *
     * @param phoneNumber 请求checkCode，跳转到验证码登录界面
     */
    private void loginByVerificationCode(final String phoneNumber) {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // Requests a login-type code for the number; on success the code-entry dialog opens, and
        // its outcome decides whether this dialog closes.
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.login.name(),
                phoneNumber, new RequestCallback() {
                    @Override
                    public void onSuccess(int what, Object obj) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        new VerificationCodeloginDialog(activity, CodeType.login, phoneNumber,
                                new InternalUnifyLoginListener() {


                                    @Override
                                    public void loginSuccess(UserInfo userInfo) {
                                        super.loginSuccess(userInfo);
                                        reportShowLoginView();
                                        UnifyLoginDialogManger.closeAlldialog();
                                        dismiss();
                                    }

                                    @Override
                                    public void loginFail(int errorCode, String obj) {
                                        // Any code other than -1 means obj is a server response
                                        // and its desc field is shown; -1 means obj is the message
                                        // text itself.
                                        if (errorCode != -1) {
                                            UnifyLoginRequest.Response responseObj = UnifyLoginRequest.getInstance().getResult(obj.toString());
                                            Toast.makeText(activity, "登录失败：" + responseObj.desc, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, "登录失败：" + obj.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                        super.loginFail(errorCode, obj);
                                    }
                                }).show();
                    }

                    @Override
                    public void onFail(int errorCode, Object obj) {
                        if (errorCode != -1) {
                            UnifyLoginRequest.Response responseObj = UnifyLoginRequest.getInstance().getResult(obj.toString());
                            Toast.makeText(activity, "登录失败：" + responseObj.desc, Toast.LENGTH_LONG).show();
                            // Error 2014 in an online game with UI allowed just closes the loading
                            // bar and returns; otherwise it falls back to a guest login with a
                            // null listener.
                            if (errorCode == 2014) {
                                if (UnifyLoginCache.get().isOnlineGame() && !UnifyLoginCache.get().getNotUI()) {
                                    LoadingDialogUtil.getInstance().closeLoadingBar();
                                    return;
                                } else {
                                    UnifyLoginApi.guestLogin(activity, null);
                                }
                            }
                        } else {
                            Toast.makeText(activity, "登录失败：" + obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached by every failure path except the early online-game return, which
                        // closes the bar itself.
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                    }
                });
    }


    public void setAgreeClicks() {
        // Sets the checkbox icon from the stored flags before any tap, so a reopened dialog
        // reflects earlier consent.
        changeSecret();
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are toggled as a pair; if only one was set, the pair counts as not
                // accepted and a tap saves both.
                if (isLastAgreeAgreement()) {
                    AgreementCache.removeAgrementAgreeState();
                    AgreementCache.removeSecretAgreeState();
                    DlogHelper.CustomEvent("File_click", "Uncheck", "");
                } else {
                    AgreementCache.saveAgreementAgree();
                    AgreementCache.saveSecretAgree();
                    DlogHelper.CustomEvent("File_click", "Check", "");
                }
                // Icon is refreshed after the flags change so it always matches what the login
                // gate will read.
                changeSecret();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreement text asks for type 0 and privacy text for type 1; the same type is
                // passed on to showAgreement.
                getAndShowAgreement(0);
            }
        });
        tvSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAndShowAgreement(1);
            }
        });
    }

    private void getAndShowAgreement(final int type) {
        AgreementCache.getAgreement(type, new GetAgreementListener() {
            @Override
            public void onResult(String lastAgreementUrl, String lastAgreementVersion) {
                // An empty version is treated as a failed fetch and only a network-error toast
                // appears; any non-empty version opens the agreement dialog.
                if (TextUtils.isEmpty(lastAgreementVersion)) {
                    Toast.makeText(activity, "网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
                } else {
                    showAgreement(type);
                }
            }
        });
    }

    private void showAgreement(int type) {
        // Opens the agreement dialog with null for its two listener arguments, so closing it does
        // not change the checkbox state.
        UserAgreementDialog userAgreementDialog = new UserAgreementDialog(activity, null,null, type);
        userAgreementDialog.show();
    }

    public void changeSecret() {
        // Checked icon only when both gating flags hold, matching isLastAgreeAgreement exactly.
        if (isLastAgreeAgreement()){  //是否同意用户协议、隐私协议
            ivAgree.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_completed"));
        }else {
            ivAgree.setImageResource(resourceTools.getDrawable("unifylogin_checkbox_empty"));
        }
    }
}
