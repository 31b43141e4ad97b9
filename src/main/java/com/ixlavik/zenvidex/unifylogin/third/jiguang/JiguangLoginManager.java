/*
 * Drives a one-tap phone-number login by calling the Jiguang verification SDK entirely through
 * reflection, with java.lang.reflect.Proxy objects standing in for the SDK's callback interfaces.
 * initSDK asks for the phone-state permission and then calls init. A successful init starts
 * preLogin, and a successful preLogin lets isEnable answer yes. login builds the auth screens and
 * calls loginAuth, whose result reaches the caller's UnifyListener through VerifyListenerHandler.
 * The inherited initStatus and preloginStatus fields, plus static listener and activity fields
 * shared with the proxy handlers, carry progress between these asynchronous steps.
 */
package com.ixlavik.zenvidex.unifylogin.third.jiguang;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.third.OneClickLogin;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementUtil;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Holds no compile-time reference to any SDK class, so when those classes are absent at runtime
 * each Class.forName throws inside a try block and the step's failure is caught, most often only
 * logged.
 */
public class JiguangLoginManager extends OneClickLogin {
    public static final String CLASS_JIGUANG_LOGIN = "cn.jiguang.verifysdk.api.JVerificationInterface";
    public static final String CLASS_JIGUANG_VERIFY_SDK = "cn.jiguang.verifysdk.api.VerifySDK";
    private static final String FLAG_DLOG = "JIGUANG";
    private static final int JIGAUNG_ERROR_CODE_INIT_SUCCESS = 8000;
    private static final int JIGUANG_ERROR_CODE_CANCEL = 6002;
    private static final int JIGUANG_ERROR_CODE_SUCCESS = 6000;
    private static final String TAG = "JiguangLoginManager";
    /**
     * Pending isEnable caller, static so both PreLoginListenerHandler and the timeout posted in
     * isEnable can see it; whichever of them finds it non-null reports to it and sets it back to
     * null.
     */
    private static UnifyListener checkEnableListener = null;
    private static final int greenBackgroundColor = -15028967;
    private static final int greyTextColor = -7895675;
    /**
     * Activity of the latest loginAuth call, kept so PreLoginListenerHandler can repeat the login
     * on it.
     */
    private static Activity loginAuthActivity = null;
    /**
     * Set to a non-null value only when loginAuth answers with code 7002; while non-null, the next
     * pre-login result calls loginAuth again, and any other loginAuth result clears it.
     */
    private static UnifyListener loginAuthListener = null;
    private static final int privaceTextColor = -8406030;
    private static final int whiteTextColor = -16777216;
    /**
     * Written by the permission callback in initJiguangSDK; isEnable answers failure while it is
     * false.
     */
    boolean hasReadPhontStatePermission = false;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The wifi-switch
     * field and debug mode are set before init is requested, and init itself waits for the
     * permission callback.
     */
    @Override
    public void initSDK(Context context) {
        Activity activity = (Activity) context;
        clossOppoOptimize();
        openDebug();
        initJiguangSDK(activity);
    }

    /**
     * Same Activity precondition as initSDK; the outcome arrives later on the listener, not as a
     * return value.
     */
    @Override
    public void login(Context context, UnifyListener listener) {
        loginAuth((Activity) context, listener);
    }

    /**
     * Answers 0 for usable and 1 for not usable, and a null listener gets nothing. Clearing the
     * static field first means an earlier pending caller is no longer answered by the pre-login
     * result.
     */
    @Override
    public void isEnable(Context context, UnifyListener checkEnableListener) {
        if (checkEnableListener == null) {
            return;
        }
        JiguangLoginManager.checkEnableListener = null;
        // Status 2 is what the failure paths write for init and pre-login; with permission granted
        // and neither failed, the answer depends on whether pre-login has already succeeded.
        if (this.hasReadPhontStatePermission && this.initStatus != 2 && this.preloginStatus != 2) {
            // Pre-login already succeeded (status 1), so the answer is given at once.
            if (this.preloginStatus == 1) {
                checkEnableListener.onResult(0, null);
                return;
            }
            // Pre-login still running: park the listener for PreLoginListenerHandler and post a
            // 2000 ms timeout on the calling thread's Looper. Example: if pre-login succeeds after
            // 800 ms, the handler answers 0 and clears the field, so the timeout at 2000 ms finds
            // null and does nothing.
            JiguangLoginManager.checkEnableListener = checkEnableListener;
            // Report failure if the pre-login result has not arrived in time
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.i(JiguangLoginManager.TAG, "checkEanble ==> timeout");
                    if (JiguangLoginManager.checkEnableListener != null) {
                        Log.i(JiguangLoginManager.TAG, "checkEanble ==> timeout ==> back fail");
                        JiguangLoginManager.checkEnableListener.onResult(1, null);
                        JiguangLoginManager.checkEnableListener = null;
                    }
                }
            }, 2000);
            return;
        }
        checkEnableListener.onResult(1, null);
    }

    /**
     * Debug mode is on for any environment mode other than 0.
     */
    private void openDebug() {
        try {
            boolean debugMode = MsEnvClient.getInstance().getEnvMode() != 0;
            Log.i(TAG, "open jiguanDebugMode:" + debugMode);
            Class.forName(CLASS_JIGUANG_LOGIN).getMethod("setDebugMode", Boolean.TYPE).invoke(null, Boolean.valueOf(debugMode));
        } catch (Exception e) {
            Log.i(TAG, "openDebug.error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Gets the SDK singleton through its static getInstance and sets its declared
     * controlWifiSwitch field to true; setAccessible lets the write go through even if the field
     * is not public.
     */
    private void clossOppoOptimize() {
        try {
            Class<?> cls = Class.forName(CLASS_JIGUANG_VERIFY_SDK);
            Object verifySdk = cls.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            Field declaredField = cls.getDeclaredField("controlWifiSwitch");
            declaredField.setAccessible(true);
            declaredField.set(verifySdk, true);
        } catch (Exception e) {
            Log.e(TAG, "关verifySDK的优化出错");
            e.printStackTrace();
        }
    }

    /**
     * Runs through the permission manager's callback; init is requested only after the permission
     * is granted.
     */
    public void initJiguangSDK(final Activity activity) {
        permissionManager.getPhoneStatePermission(activity, new UnifyListener() {
            @Override // com.ixlavik.zenvidex.unifylogin.callback.UnifyListener
            public void onResult(int code, Object result) {
                if (UnifyErrorCode.SUCCESS == code) {
                    JiguangLoginManager.this.hasReadPhontStatePermission = true;
                    JiguangLoginManager.this.reflexInitJiguang(activity);
                    return;
                }
                // Without the permission init is never called; initStatus is set to 1 and
                // preloginStatus to 2, so isEnable answers failure.
                JiguangLoginManager.this.hasReadPhontStatePermission = false;
                Log.i(JiguangLoginManager.TAG, "NOT HAVE PHONE_READ_STATE PERMISSION");
                JiguangLoginManager.this.initStatus = 1;
                JiguangLoginManager.this.preloginStatus = 2;
            }
        });
    }

    /**
     * The SDK's RequestCallback is implemented by a dynamic proxy whose calls go to
     * InitListenerHandler, which keeps the context for the preLogin that follows a successful
     * init.
     */
    private void reflexInitJiguang(Context context) {
        try {
            Class<?> cls = Class.forName(CLASS_JIGUANG_LOGIN);
            Class<?> callbackClass = Class.forName("cn.jiguang.verifysdk.api.RequestCallback");
            InitListenerHandler initListenerHandler = new InitListenerHandler(context);
            cls.getMethod("init", Context.class, callbackClass).invoke(null, context, Proxy.newProxyInstance(JiguangLoginManager.class.getClassLoader(), new Class[]{callbackClass}, initListenerHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFail(int code, Object message) {
        reportInitResult(code, message, FLAG_DLOG);
    }

    /**
     * Enabled with a listener answers 0; enabled without a listener starts preLogin instead; not
     * enabled answers 1 and marks pre-login failed. An exception is handled the same way as not
     * enabled.
     */
    private void checkVerifyEnable(Context context, UnifyListener unifyListener) {
        try {
            boolean booleanValue = ((Boolean) Class.forName(CLASS_JIGUANG_LOGIN).getMethod("checkVerifyEnable", Context.class).invoke(null, context)).booleanValue();
            if (booleanValue) {
                if (unifyListener != null) {
                    unifyListener.onResult(0, null);
                } else {
                    preLogin(context);
                }
            } else {
                this.preloginStatus = 2;
                if (unifyListener != null) {
                    unifyListener.onResult(1, null);
                }
            }
            Log.i(TAG, "current.net enable ==> " + booleanValue);
        } catch (Exception e) {
            this.preloginStatus = 2;
            if (unifyListener != null) {
                unifyListener.onResult(1, null);
            }
            e.printStackTrace();
        }
    }

    /**
     * 3000 is passed as the int argument of the SDK's preLogin; the result comes back through
     * PreLoginListenerHandler, which holds this instance so it can update preloginStatus.
     */
    public void preLogin(Context context) {
        try {
            Class<?> cls = Class.forName(CLASS_JIGUANG_LOGIN);
            cls.getMethod("preLogin", Context.class, Integer.TYPE, Class.forName("cn.jiguang.verifysdk.api.PreLoginListener")).invoke(null, context, 3000, Proxy.newProxyInstance(JiguangLoginManager.class.getClassLoader(), new Class[]{Class.forName("cn.jiguang.verifysdk.api.PreLoginListener")}, new PreLoginListenerHandler(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The custom UI config is applied before the loginAuth call, and the activity is stored before
     * it too, so a retry after code 7002 can reuse it.
     */
    public static void loginAuth(Activity activity, UnifyListener unifyListener) {
        customAuthView(activity);
        loginAuthActivity = activity;
        try {
            Class<?> cls = Class.forName(CLASS_JIGUANG_LOGIN);
            cls.getMethod("loginAuth", Context.class, Class.forName("cn.jiguang.verifysdk.api.VerifyListener")).invoke(null, activity, Proxy.newProxyInstance(JiguangLoginManager.class.getClassLoader(), new Class[]{Class.forName("cn.jiguang.verifysdk.api.VerifyListener")}, new VerifyListenerHandler(unifyListener)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two configs, portrait first and landscape second, and passes them in that order to
     * setCustomUIWithConfig.
     */
    public static void customAuthView(Activity activity) {
        try {
            Class<?> cls = Class.forName("cn.jiguang.verifysdk.api.JVerifyUIConfig");
            Object portraitConfig = getUiConfig(activity, true);
            Object landscapeConfig = getUiConfig(activity, false);
            Class.forName(CLASS_JIGUANG_LOGIN).getMethod("setCustomUIWithConfig", cls, cls).invoke(null, portraitConfig, landscapeConfig);
        } catch (Exception e) {
            Log.i(TAG, "自定义格式出错" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets every screen item through the SDK's JVerifyUIConfig.Builder and returns the built
     * config, or a plain Object if any reflective step outside the custom-view block fails.
     */
    private static Object getUiConfig(Activity activity, boolean portrait) {
        Object fallback = new Object();
        // Offsets start at the landscape values and are replaced for portrait; each is a position
        // on a 600-unit-high screen converted by transition.
        int logoOffsetY = transition(activity, 40);
        int numberOffsetY = transition(activity, 170);
        int sloganOffsetY = transition(activity, 225);
        int loginButtonOffsetY = transition(activity, 270);
        if (portrait) {
            logoOffsetY = transition(activity, 80);
            numberOffsetY = transition(activity, 150);
            sloganOffsetY = transition(activity, 180);
            loginButtonOffsetY = transition(activity, 210);
        }
        try {
            Class<?> cls = Class.forName("cn.jiguang.verifysdk.api.JVerifyUIConfig$Builder");
            Object builder = cls.newInstance();
            cls.getMethod("setNavColor", Integer.TYPE).invoke(builder, Integer.valueOf((int) greenBackgroundColor));
            cls.getMethod("setNavText", String.class).invoke(builder, "登录");
            cls.getMethod("setLogoImgPath", String.class).invoke(builder, "unifylogin_dgc_img_login_prompt_normal");
            cls.getMethod("setLogoOffsetY", Integer.TYPE).invoke(builder, Integer.valueOf(logoOffsetY));
            cls.getMethod("setNumberColor", Integer.TYPE).invoke(builder, -16777216);
            cls.getMethod("setNumFieldOffsetY", Integer.TYPE).invoke(builder, Integer.valueOf(numberOffsetY));
            cls.getMethod("setSloganOffsetY", Integer.TYPE).invoke(builder, Integer.valueOf(sloganOffsetY));
            cls.getMethod("setSloganTextColor", Integer.TYPE).invoke(builder, Integer.valueOf((int) greyTextColor));
            cls.getMethod("setLogBtnOffsetY", Integer.TYPE).invoke(builder, Integer.valueOf(loginButtonOffsetY));
            cls.getMethod("setLogBtnImgPath", String.class).invoke(builder, "unifylogin_green_button_bg");
            cls.getMethod("setLogBtnText", String.class).invoke(builder, "本机号码一键登录");
            cls.getMethod("setPrivacyOffsetY", Integer.TYPE).invoke(builder, 10);
            cls.getMethod("setPrivacyCheckboxSize", Integer.TYPE).invoke(builder, 12);
            cls.getMethod("setAppPrivacyOne", String.class, String.class).invoke(builder, "用户协议", AgreementUtil.getLocalPath(activity, 0));
            cls.getMethod("setAppPrivacyTwo", String.class, String.class).invoke(builder, "隐私政策", AgreementUtil.getLocalPath(activity, 1));
            Toast hintToast = Toast.makeText(activity, "请勾选同意下方的服务条款", 0);
            cls.getMethod("enableHintToast", Boolean.TYPE, Toast.class).invoke(builder, true, hintToast);
            // The checkbox starts ticked only when both the user-agreement and privacy flags are
            // cached, and agreeAgreement writes both after a successful login.
            boolean isAgreeAgreement = isAgreeAgreement();
            cls.getMethod("setPrivacyState", Boolean.TYPE).invoke(builder, Boolean.valueOf(isAgreeAgreement));
            cls.getMethod("setAppPrivacyColor", Integer.TYPE, Integer.TYPE).invoke(builder, -7895675, -8406030);
            try {
                Class<?> clickCallbackClass = Class.forName("cn.jiguang.verifysdk.api.JVerifyUIClickCallback");
                // The extra text view is added in its own try block, so a failure here still lets
                // the rest of the config build.
                cls.getMethod("addCustomView", View.class, Boolean.TYPE, clickCallbackClass).invoke(builder, getCustomButton(activity, portrait), true, Proxy.newProxyInstance(JiguangLoginManager.class.getClassLoader(), new Class[]{clickCallbackClass}, new CustomButtonHandler()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Class.forName("cn.jiguang.verifysdk.api.JVerifyUIConfig");
            return cls.getMethod("build", new Class[0]).invoke(builder, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Receives the SDK's pre-login result, with args[0] as the code and args[1] as the message.
     * Being static, it reaches the manager only through the reference given to the constructor.
     */
    public static class PreLoginListenerHandler implements InvocationHandler {
        JiguangLoginManager jiguangLoginManager = null;

        public PreLoginListenerHandler(JiguangLoginManager manager) {
            this.jiguangLoginManager = manager;
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            int intValue = ((Integer) args[0]).intValue();
            String message = (String) args[1];
            Log.d(JiguangLoginManager.TAG, "prelogin==>[" + intValue + "] message=" + message);
            // 7000 is the only code treated as pre-login success; every other code marks pre-login
            // failed and is reported with its own value.
            if (intValue == 7000) {
                if (this.jiguangLoginManager != null) {
                    this.jiguangLoginManager.preloginStatus = 1;
                }
                if (JiguangLoginManager.checkEnableListener != null) {
                    Log.i(JiguangLoginManager.TAG, "checkEanble ==> true");
                    JiguangLoginManager.checkEnableListener.onResult(0, null);
                    JiguangLoginManager.checkEnableListener = null;
                }
                JiguangLoginManager.reportPreloginResult(UnifyErrorCode.SUCCESS, message, JiguangLoginManager.FLAG_DLOG);
            } else {
                if (this.jiguangLoginManager != null) {
                    this.jiguangLoginManager.preloginStatus = 2;
                }
                if (JiguangLoginManager.checkEnableListener != null) {
                    Log.i(JiguangLoginManager.TAG, "checkEanble ==> false");
                    JiguangLoginManager.checkEnableListener.onResult(1, null);
                    JiguangLoginManager.checkEnableListener = null;
                }
                JiguangLoginManager.reportPreloginResult(intValue, message, JiguangLoginManager.FLAG_DLOG);
            }
            // A login parked by code 7002 is retried here after either outcome of pre-login.
            if (JiguangLoginManager.loginAuthListener == null) {
                return null;
            }
            JiguangLoginManager.loginAuth(JiguangLoginManager.loginAuthActivity, JiguangLoginManager.loginAuthListener);
            return null;
        }
    }

    /**
     * Receives the loginAuth result: args[0] is the code, args[1] the token on success or text on
     * failure, and args[2] the operator, which is only logged.
     */
    public static class VerifyListenerHandler implements InvocationHandler {
        UnifyListener listener;

        public VerifyListenerHandler(UnifyListener unifyListener) {
            this.listener = unifyListener;
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            int intValue = ((Integer) args[0]).intValue();
            String token = (String) args[1];
            Log.d(JiguangLoginManager.TAG, "jgAuth.VerifyListenerHandler ===> code=" + intValue + " ,operator=" + (String) args[2]);
            // Pre-login not ready yet: keep the listener so login is retried after pre-login
            if (intValue == 7002) {
                JiguangLoginManager.loginAuthListener = this.listener;
                return null;
            }
            // On success the token goes to the caller, the agreements are saved even when there is
            // no listener, and success is reported.
            if (6000 == intValue) {
                if (this.listener != null) {
                    this.listener.onResult(UnifyErrorCode.SUCCESS, token);
                }
                JiguangLoginManager.agreeAgreement();
                JiguangLoginManager.reportAuthResult(UnifyErrorCode.SUCCESS, "success", JiguangLoginManager.FLAG_DLOG);
            } else if (this.listener != null) {
                if (6002 == intValue) {
                    // Cancel is delivered as result code 3 with an empty string.
                    this.listener.onResult(3, "");
                    JiguangLoginManager.reportAuthResult(3, "cancel", JiguangLoginManager.FLAG_DLOG);
                } else {
                    // The delivered text falls back to a fixed message when the SDK gave none,
                    // while the report uses "fail" in that case.
                    String failMessage = token != null ? token : "登录失败，请稍候重试";
                    this.listener.onResult(UnifyErrorCode.FAIL, failMessage);
                    JiguangLoginManager.reportAuthResult(intValue, token == null ? "fail" : token, JiguangLoginManager.FLAG_DLOG);
                }
            }
            // Any final result ends a parked retry by clearing the static listener.
            if (JiguangLoginManager.loginAuthListener == null) {
                return null;
            }
            JiguangLoginManager.loginAuthListener = null;
            return null;
        }
    }

    /**
     * Handles a click on the added text view: it only reports ONECLICK_OTHER_LOGIN and calls no
     * login listener.
     */
    public static class CustomButtonHandler implements InvocationHandler {
        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.d(JiguangLoginManager.TAG, "custom.button ===> ");
            JiguangLoginManager.reportAuthResult(UnifyErrorCode.ONECLICK_OTHER_LOGIN, "clicked other login type.", JiguangLoginManager.FLAG_DLOG);
            return null;
        }
    }

    /**
     * Writes both cached agreement flags that isAgreeAgreement reads.
     */
    private static void agreeAgreement() {
        AgreementCache.saveSecretAgree();
        AgreementCache.saveAgreementAgree();
    }

    private static boolean isAgreeAgreement() {
        return AgreementCache.isAgreementAgree() && AgreementCache.isSecretAgree();
    }

    /**
     * Non-static so the callback can set the outer instance's initStatus and call its preLogin.
     */
    public class InitListenerHandler implements InvocationHandler {
        private Context context = null;

        public InitListenerHandler(Context context) {
            this.context = context;
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            int intValue = ((Integer) args[0]).intValue();
            String message = (String) args[1];
            Log.d(JiguangLoginManager.TAG, "jiguang.init.result ==>[" + intValue + "] message=" + message);
            // 8000 marks init success: status 1, a success report, then preLogin with the stored
            // context. Any other code is reported through initFail and sets status 2.
            if (intValue == 8000) {
                JiguangLoginManager.this.initStatus = 1;
                JiguangLoginManager.reportInitResult(UnifyErrorCode.SUCCESS, message, JiguangLoginManager.FLAG_DLOG);
                JiguangLoginManager.this.preLogin(this.context);
            } else {
                JiguangLoginManager.this.initFail(intValue, message);
                JiguangLoginManager.this.initStatus = 2;
            }
            return null;
        }
    }

    /**
     * Returns a 200 dp wide text view centred horizontally. For a 1080 px wide screen at density 3
     * the width is 600 px and the left margin is (1080 - 600) / 2 = 240 px. The top margin is a
     * transition result in dp converted again with dp2px. Gravity 17 is Gravity.CENTER, -2 is
     * WRAP_CONTENT, and text size unit 1 is dp.
     */
    private static View getCustomButton(Activity activity, boolean portrait) {
        int dp2px = dp2px(activity, 200.0f);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int marginLeft = (screenWidth - dp2px) / 2;
        int marginTop = portrait ? dp2px(activity, (float) transition(activity, 260)) : dp2px(activity, (float) transition(activity, 350));
        TextView textView = new TextView(activity);
        textView.setText("其他方式登录");
        textView.setTextColor(greenBackgroundColor);
        textView.setTextSize(1, 14.0f);
        textView.setGravity(17);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px, -2);
        layoutParams.setMargins(marginLeft, marginTop, 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    // Scales a value given on a 600-unit screen height to the current screen height in dp
    private static int transition(Activity activity, int value) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1920 px tall screen at density 3 is 640 dp, so transition(80) = 640 * 80 /
        // 600 = 85.33, truncated to 85.
        float f = ((float) value) / 600.0f;
        return (int) ((((float) displayMetrics.heightPixels) / displayMetrics.density) * f);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, so 26.
     */
    public static int dp2px(Activity activity, float f) {
        return (int) ((f * activity.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
