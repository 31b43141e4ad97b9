/*
 * Wraps a one-key phone-number login SDK that is reached only through reflection and dynamic
 * proxies, and reports each stage through the reporting methods inherited from OneClickLogin.
 * initSDK asks for the phone-state permission, then initSDK's success path runs the SDK's init;
 * the init callback starts the number pre-fetch. login first applies a custom auth-page theme,
 * then opens the auth page. The SDK's listener interfaces are built as proxies whose handlers turn
 * the SDK's (code, message) callbacks into UnifyListener results through callbackAuthResult. The
 * field startAuthTime is shared between loginAuth and the page-open handler to time how long the
 * page took to appear.
 */
package com.ixlavik.zenvidex.unifylogin.third.shanyan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.third.OneClickLogin;
import com.ixlavik.zenvidex.unifylogin.third.jiguang.JiguangLoginManager;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The SDK is never imported, so it is not a compile-time dependency. A missing class or a changed
 * method signature shows up only as an exception that is printed and swallowed.
 */
public class ShanyanLoginManager extends OneClickLogin {
    private static final String TAG = "unifylogin-ShanyanLoginManager";
    /**
     * Singleton class of the SDK; each SDK call first fetches its instance through
     * getShanyanInstance with "getInstance".
     */
    private static final String CLASS_NAME = "com.chuanglan.shanyan_sdk.OneKeyLoginManager";

    /**
     * Opaque ARGB color applied to the custom "other login" text on the auth page.
     */
    private static final int greyTextColor = 0xff3593ff;
    /**
     * The init-success and pre-fetch-success codes have the same value, so each is only meaningful
     * inside its own listener.
     */
    private static final int SHANYAN_CODE_INIT_SUCCESS = 1022;//闪验初始化成功
    private static final int SHANYAN_CODE_PERLOGIN_SUCCESS = 1022;//闪验预取号成功
    private static final int SHANYAN_CODE_AUTH_SUCCESS = 1000;//闪验授权成功
    private static final int SHANYAN_CODE_AUTH_CANCEL = 1011;//闪验授权取消


    /**
     * Passed as the last argument of every report call so reports from this provider carry the
     * same tag.
     */
    private static final String FLAG_DLOG = "SHANYAN";
    /**
     * com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
     */
    public static final String SHANYAN_LISTENER_AUTH = "com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener";
    /**
     * com.chuanglan.shanyan_sdk.listener.InitListener
     */
    public static final String SHANYAN_LISTENER_INIT = "com.chuanglan.shanyan_sdk.listener.InitListener";
    /**
     * com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
     */
    public static final String SHANYAN_LISTENER_PRELOGIN = "com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener";
    /**
     * com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
     */
    public static final String SHANYAN_LISTENER_OPEN_AUTH = "com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener";



    @Override
    public void initSDK(Context context) {
        // The context must be an Activity; anything else throws ClassCastException before the
        // permission request starts.
        final Activity activity = (Activity) context;
        permissionManager.getPhoneStatePermission(activity, new UnifyListener() {
            @Override
            public void onResult(int result, Object data) {
                if (UnifyErrorCode.SUCCESS == result) {
                    initShanyanSDK(activity);
                } else {
                    // Without the permission the SDK is never initialized and no pre-fetch
                    // happens.
                    reportInitResult(UnifyErrorCode.FAIL, "NOT HAVE PHONE_READ_STATE PERMISSION", FLAG_DLOG);
                }
            }
        });
    }

    @Override
    public void login(Context context, UnifyListener listener) {
        // The theme must be set on the SDK instance before openLoginAuth runs, so the page shows
        // with the custom view and privacy links.
        customAuthView((Activity) context, listener);
        loginAuth(context, listener);
    }

    /**
     * Shanyan_SDK 相关接口
     */

    /**
     * 初始化 shanyanLogin
     *
     * @param activity
     */
    private void initShanyanSDK(Activity activity) {
        //调用初始化方法:init(Context context,String appID,String appKey,InitListener listener);

        try {
            Class<?> clazz = Class.forName(CLASS_NAME);
            Object oneKeyInstance = getShanyanInstance(CLASS_NAME, "getInstance");

            Class<?> initListenerClass = Class.forName(SHANYAN_LISTENER_INIT);
            InvocationHandler initHander = new ShanyanInitHandler(activity);
            // The proxy implements the SDK's InitListener interface, so the SDK's init callback
            // lands in ShanyanInitHandler.invoke.
            Object initListener = Proxy.newProxyInstance(ShanyanLoginManager.class.getClassLoader(), new Class<?>[]{initListenerClass}, initHander);

            // These come from manifest meta-data; a failed lookup gives "", and a missing key
            // gives whatever Bundle.getString returns for it.
            String shanyanappId = getAppid(activity);
            String shanyanappkey = getAppkey(activity);

            // The parameter types must match the SDK's declared signature exactly, or getMethod
            // throws and init is skipped.
            Method initmethod = clazz.getMethod("init", Context.class, String.class, String.class, initListenerClass);
            initmethod.invoke(oneKeyInstance, activity, shanyanappId, shanyanappkey, initListener);
        } catch (Exception e) {
            // No init result is reported on this path, so a reflection failure leaves the caller
            // without an init callback.
            e.printStackTrace();
        }
    }

    /**
     * Calls a static no-argument method by passing null as the receiver. It returns null on any
     * failure; callers then invoke instance methods on null, which throws inside their own try
     * blocks.
     */
    public Object getShanyanInstance(String className, String methodName) {
        Object object = null;
        try {
            Class<Object> forName = (Class<Object>) Class.forName(className);
            Method intance = forName.getMethod(methodName);
            object = intance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 闪验一键登录预取号
     *
     * @param context
     */
    public void preLogin(Context context) {
// 闪验一键登录预取号 Pretaking number
        try {
            Class<?> clazz = Class.forName(CLASS_NAME);

            Object oneKeyInstance = getShanyanInstance(CLASS_NAME, "getInstance");

            Class<?> preloginListenerClass = Class.forName(SHANYAN_LISTENER_PRELOGIN);
            // The handler forwards the SDK's phone-info callback to reportPreloginResult.
            InvocationHandler hander = new PreLoginHandler(this);
            Object preloginListener = Proxy.newProxyInstance(ShanyanLoginManager.class.getClassLoader(), new Class<?>[]{preloginListenerClass}, hander);

            Method prelogin = clazz.getMethod("getPhoneInfo", preloginListenerClass);
            prelogin.invoke(oneKeyInstance, preloginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一键登录立即取号方式
     *
     * @param context 当前上下文
     * @param listener
     */
    public void loginAuth(Context context, UnifyListener listener) {
        try {
            // Read by OpenLoginAuthListener to compute how long the auth page took to open.
            startAuthTime = System.currentTimeMillis();
            Class<?> clazz = Class.forName(CLASS_NAME);
            Object oneKeyInstance = getShanyanInstance(CLASS_NAME, "getInstance");

            Class<?> openAuthListenerClass = Class.forName(SHANYAN_LISTENER_OPEN_AUTH);
            // Two proxies are needed: one receives the page-open outcome, the other the final
            // authorization result. Both share the caller's listener.
            InvocationHandler openAuthListenerhander = new OpenLoginAuthListener(listener);
            Object openAuthListener = Proxy.newProxyInstance(ShanyanLoginManager.class.getClassLoader(), new Class<?>[]{openAuthListenerClass}, openAuthListenerhander);

            Class<?> authListenerClass = Class.forName(SHANYAN_LISTENER_AUTH);
            InvocationHandler authListenerhander = new LoginAuthListener(listener);
            Object authListener = Proxy.newProxyInstance(ShanyanLoginManager.class.getClassLoader(), new Class<?>[]{authListenerClass}, authListenerhander);

            // Arguments go in the order boolean flag, page-open listener, auth listener, matching
            // the requested signature.
            Method loginAuth = clazz.getMethod("openLoginAuth", boolean.class, openAuthListenerClass, authListenerClass);
            loginAuth.invoke(oneKeyInstance, true, openAuthListener, authListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps SDK codes to caller results. Code 1000 parses the message as JSON into ShanyanAuthBean
     * and reports SUCCESS. 1011 (cancel) and the custom "other login" code both give the caller 3
     * with the message as text, but are reported as 3 and ONECLICK_OTHER_LOGIN respectively. Any
     * other code, for example 1023, gives FAIL with the raw message, while the report keeps the
     * raw 1023.
     */
    private static void callbackAuthResult(UnifyListener listener, int code, Object data) {

        if (listener == null) {
            return;
        }

        try {
            if (SHANYAN_CODE_AUTH_SUCCESS == code) {
                Gson gson = new Gson();
                // If the message is not JSON that Gson can read, the exception is caught and the
                // listener receives nothing.
                ShanyanAuthBean bean = gson.fromJson((String) data, ShanyanAuthBean.class);

                listener.onResult(UnifyErrorCode.SUCCESS, bean);
                reportAuthResult(UnifyErrorCode.SUCCESS, "success", FLAG_DLOG);
            } else if (SHANYAN_CODE_AUTH_CANCEL == code) {
                // A null message makes toString throw, and the catch below swallows it, so the
                // listener is not called.
                listener.onResult(3, data.toString());
                reportAuthResult(3, data.toString(), FLAG_DLOG);
            } else if (UnifyErrorCode.ONECLICK_OTHER_LOGIN == code) {
                listener.onResult(3, data.toString());
                reportAuthResult(UnifyErrorCode.ONECLICK_OTHER_LOGIN, data.toString(), FLAG_DLOG);
            } else {
                listener.onResult(UnifyErrorCode.FAIL, data);
                reportAuthResult(code, data, FLAG_DLOG);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 自定义授权界面布局
     *
     * @param activity
     */
    public void customAuthView(Activity activity, UnifyListener listener) {

        // This view is added to the auth page as the "other login" entry; its click is routed
        // through CustomButtonHandler.
        TextView tv_other_lgoin = new TextView(activity);
        tv_other_lgoin.setText("其他方式登录");
        tv_other_lgoin.setTextColor(greyTextColor);
        tv_other_lgoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With density 3.0, the margins are 15dp → 45px from the left and 280dp → 840px from the
        // top in portrait, or 180dp → 540px in landscape.
        otherLoginParams.setMargins(dp2px(activity, 15.0f), dp2px(activity, isPortrait(activity) ? 280.0f : 180.0f), 0, 0);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_other_lgoin.setLayoutParams(otherLoginParams);

        // The drawable is looked up by resource name at runtime, so renaming the resource breaks
        // it without a build error.
        int LogImgID = ResourceTools.getInstances(activity).getDrawable("unifylogin_dgc_img_login_prompt_normal");
        Drawable logImg = activity.getResources().getDrawable(LogImgID);

        try {
            /**
             * 通过反射类Class获取对象名ShanYanUIConfig.Builder
             * */
            Class<?> builderClass = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig$Builder");
            // newInstance needs a public no-argument constructor on the Builder.
            Object builderModel = builderClass.newInstance();

            builderClass.getMethod("setNavText", String.class).invoke(builderModel, "");
            builderClass.getMethod("setLogoImgPath", Drawable.class).invoke(builderModel, logImg);
            // Indexes 0 and 1 select the local agreement files for the first and second privacy
            // links.
            builderClass.getMethod("setAppPrivacyOne", String.class, String.class)
                    .invoke(builderModel, "用户协议", AgreementUtil.getLocalPath(activity, 0));
            builderClass.getMethod("setAppPrivacyTwo", String.class, String.class)
                    .invoke(builderModel, "隐私政策", AgreementUtil.getLocalPath(activity, 1));
            builderClass.getMethod("setPrivacyText", String.class, String.class, String.class, String.class)
                    .invoke(builderModel, "同意", "和", "、", "");

            // Only landscape gets explicit offsets and button sizes; portrait keeps the SDK's
            // defaults.
            if (!isPortrait(activity)) {
                builderClass.getMethod("setLogoOffsetY", int.class).invoke(builderModel, 20);
                builderClass.getMethod("setNumFieldOffsetY", int.class).invoke(builderModel, 90);
                builderClass.getMethod("setSloganOffsetY", int.class).invoke(builderModel, 115);
                builderClass.getMethod("setLogBtnOffsetY", int.class).invoke(builderModel, 140);
                builderClass.getMethod("setLogBtnHeight", int.class).invoke(builderModel, 30);
                builderClass.getMethod("setLogBtnWidth", int.class).invoke(builderModel, 200);
                builderClass.getMethod("setPrivacyOffsetBottomY", int.class).invoke(builderModel, 15);
            }

            /**
             * ShanYanCustomInterface 自定义View的点击回调接口
             * */
            try {
                Class<?> ShanYanCustomInterfaceClass = Class.forName("com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface");
                InvocationHandler mHander = new CustomButtonHandler(listener);
                // Every call on this proxy reaches CustomButtonHandler, which reports the "other
                // login" choice.
                Object obt = Proxy.newProxyInstance(JiguangLoginManager.class.getClassLoader(), new Class<?>[]{ShanYanCustomInterfaceClass}, mHander);
                //注意最后参数的类型
                builderClass.getMethod("addCustomView", View.class, boolean.class, boolean.class, ShanYanCustomInterfaceClass).invoke(builderModel, tv_other_lgoin, true, false, obt);

            } catch (Exception e) {
                e.printStackTrace();
            }

            //类Class获取OneKeyLoginManager的实例对象oneKeyInstance
            Class<?> clazz = Class.forName(CLASS_NAME);
            Object oneKeyInstance = getShanyanInstance(CLASS_NAME, "getInstance");
            //获取ShanYanUIConfig类
            Class<?> uiConfigClass = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig");
            //调用Builder对象中的build方法
            Method buildMethod = builderClass.getMethod("build");

            // build() produces the ShanYanUIConfig instance that setAuthThemeConfig expects; it
            // must be applied before openLoginAuth.
            clazz.getMethod("setAuthThemeConfig", uiConfigClass).invoke(oneKeyInstance, buildMethod.invoke(builderModel));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取当前app名称
     *
     * @param context
     * @return
     */
    public synchronized String getAppName(Context context) {
        // Falls back to "" when the label lookup or the String cast throws.
        String appName = "";
        try {
            appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {

        }
        return appName;
    }

    /**
     * 单位dip转换为px
     */
    public static int dp2px(Context context, float dipValue) {
        // Rounds to the nearest pixel. With density 2.75, 15dp gives 15 × 2.75 + 0.5 = 41.75,
        // which becomes 41px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取AppKey
     */
    private String getAppkey(Context context) {
        String shanyanappkey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A null metaData bundle throws here and is caught, leaving the default "".
            shanyanappkey = appInfo.metaData.getString("SHANYAN_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shanyanappkey;
    }

    /**
     * 获取APPID
     */
    private String getAppid(Context context) {
        String shanyanappid = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            shanyanappid = appInfo.metaData.getString("SHANYAN_APPID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shanyanappid;
    }

    /**
     * 闪验初始化的回调监听
     */
    public class ShanyanInitHandler implements InvocationHandler {
        /**
         * Kept so that preLogin can be called with the same Activity once init succeeds.
         */
        private Activity activity = null;

        public ShanyanInitHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke(Object object, Method method, Object[] args)
                throws Throwable {
            // Reads the callback arguments as an int code followed by a String message.
            int code = (Integer) args[0];
            String result = (String) args[1];
            Log.i(TAG, "initShanyanSDK==>[" + code + "]message=" + result);
            // On success the pre-fetch is started before the init success is reported.
            if (SHANYAN_CODE_INIT_SUCCESS == code) {
                preLogin(activity);

                reportInitResult(UnifyErrorCode.SUCCESS, result, FLAG_DLOG);
            } else {
                reportInitResult(code, result, FLAG_DLOG);
            }
            return null;
        }
    }

    /**
     * 闪验一键登录预取号回调
     */
    public class PreLoginHandler implements InvocationHandler {
        /**
         * Stored but not read by invoke, which reports through the enclosing instance.
         */
        ShanyanLoginManager shanyanLoginManager = null;

        public PreLoginHandler(ShanyanLoginManager shanyanLoginManager) {
            this.shanyanLoginManager = shanyanLoginManager;
        }


        @Override
        public Object invoke(Object object, Method method, Object[] args)
                throws Throwable {
            int code = (Integer) args[0];
            String result = (String) args[1];
            Log.d(TAG, "prelogin==>[" + code + "]message=" + result);
            // Only a success code is normalized to SUCCESS; any other SDK code is reported
            // unchanged.
            if (SHANYAN_CODE_PERLOGIN_SUCCESS == code) {

                reportPreloginResult(UnifyErrorCode.SUCCESS, result, FLAG_DLOG);
            } else {
                reportPreloginResult(code, result, FLAG_DLOG);
            }
            return null;
        }

    }

    /**
     * 闪验一键登录的授权监听
     */
    public class LoginAuthListener implements InvocationHandler {
        private UnifyListener listener = null;

        public LoginAuthListener(UnifyListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object object, Method method, Object[] args)
                throws Throwable {
            // The SDK's authorization callback delivers the code and the message, which is the
            // token JSON on success.
            int code = (Integer) args[0];
            String msg = (String) args[1];

            Log.d(TAG, "LoginAuthListener==>[" + code + "]message=" + msg);

            // This is the normal route for the final login result once the page is showing.
            callbackAuthResult(listener, code, msg);
            return null;
        }
    }


    /**
     * 闪验拉起授权页的监听
     */
    public class OpenLoginAuthListener implements InvocationHandler {
        private UnifyListener listener = null;


        public OpenLoginAuthListener(UnifyListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object object, Method method, Object[] args)
                throws Throwable {

            int code = (Integer) args[0];
            String msg = (String) args[1];

            // Measured from the startAuthTime set in loginAuth just before openLoginAuth.
            long duration = System.currentTimeMillis() - startAuthTime;
            Log.d(TAG, "OpenLoginAuthListener==>[" + code + "]message=" + msg);
            //拉起授权页失败时回调授权结果
            if (SHANYAN_CODE_AUTH_SUCCESS != code) {
                callbackAuthResult(listener, code, msg);
                reportShowAuthViewResult(code, duration, FLAG_DLOG);
            } else {
                reportShowAuthViewResult(UnifyErrorCode.SUCCESS, duration, FLAG_DLOG);
            }
            return null;
        }
    }

    /**
     * 自定义控件监听
     */
    public static class CustomButtonHandler implements InvocationHandler {
        private UnifyListener unifyListener;

        public CustomButtonHandler(UnifyListener unifyListener) {
            this.unifyListener = unifyListener;
        }

        @Override
        public Object invoke(final Object o, final Method method, final Object[] objects) throws Throwable {
            Log.d(TAG, "custom.button ===> ");
            // The fixed message becomes the data passed to the listener, together with result 3.
            callbackAuthResult(unifyListener, UnifyErrorCode.ONECLICK_OTHER_LOGIN, "clicked other login type.");
            return null;
        }
    }


}
