/*
 * Drives an optional QQ login plugin entirely through reflection. The plugin's class and its
 * listener interface are looked up by name, and the plugin's static post(Context, int, HashMap,
 * listener) is invoked. Results come back through a dynamic proxy of that listener whose handler
 * is tagged with the request kind. On a login success the handler chains an info request, then
 * builds the login result from values stored in the "QPlugin" preferences. The singleton's
 * activity and callback fields are shared by all requests, and the static resultstatus records the
 * last login outcome for getResultstatus. If the plugin classes cannot be found, requests are only
 * logged and no callback fires.
 */
package com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.helper.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;

public class QQReflex {

    /**
     * Resolved by name at every request; if either class is absent, invoke logs and returns
     * without calling the plugin.
     */
    static String ClassName_QQPlugin="com.zalrivio.qqPlugin.QPlugin";
    static String ClassName_PostListener="com.zalrivio.qqPlugin.Listener.PostListener";

    /**
     * Tags handed to QQCallbackHandler; the handler compares against these same strings to pick
     * the success or failure route.
     */
    static String MethodName_getQqInfo="getQqInfo";
    static String MethodName_qqLogin="qqLogin";
    static String MethodName_qqLoginAndgerUserInfo ="qqLoginAndGetUserInfo";
    static String MethodName_qqInit ="init";
    /**
     * Set right after the init post even when the plugin is absent, because invoke returns
     * silently in that case.
     */
    public boolean isInited = false;
    public boolean isLogined;

    private static QQReflex instance;

    /**
     * Cleared before each login post, set true by a login onSuccess and cleared by any onFail;
     * getResultstatus reads it.
     */
    private static boolean resultstatus;

    /**
     * Lazily creates the single instance on first use.
     */
    public static QQReflex getInstance() {
        if (instance == null) {
            instance = new QQReflex();
        }
        return instance;
    }

    private QQReflex() {
    }

    public QQInfoCallBack getInfoCallback;
    public QQLoginCallBack loginCallBack;

    private Activity activity;

    // Reports the result of the last login attempt after a short delay.
    public static void getResultstatus(final WechatAndQQstatusCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                Log.i("UnifyAcccount", "getResultstatus 333 onSucceeded=========>" + resultstatus);
                if (resultstatus) {

                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }).start();

    }

    /**
     * Stores the activity, because invoke passes the stored field and not its argument. It then
     * builds the init parameters from UnifyLoginCache and SwitchManager and posts them with
     * command 1200.
     */
    public void qqInit(Activity activity, QQLoginCallBack back) {
        this.activity = activity;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", UnifyLoginCache.get(activity).getQq_app_id());
        paramsMap.put("gameId", SwitchManager.getInstance().getSwitchInfo().getGame_id());
        paramsMap.put("consume_key", UnifyLoginCache.get(activity).getConsumerKey());
        paramsMap.put("channelId", UnifyLoginCache.get(activity).getChannel());
        invoke(1200, paramsMap, getPostListener(MethodName_qqInit));
        isInited = true;
    }

    private Class QQPlugin() {
        return getClassForName(ClassName_QQPlugin);
    }


    /**
     * Finds post with the parameter types Context, int, HashMap and the listener interface. It
     * returns null on any failure, including a missing plugin class.
     */
    private Method qqUnifyMethod() {
        Method invoke_method;
        try {
            invoke_method = QQPlugin().getDeclaredMethod("post", Context.class, int.class, HashMap.class, PostListener());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return invoke_method;
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded, and logs the path it
     * tried.
     */
    private Class getClassForName(String classPath) {
        Class<?> relequestClass;
        try {
            relequestClass = Class.forName(classPath);
        } catch (ClassNotFoundException e) {
            Log.e("UnifyAccount", "getClassForName.fail ====>>>>>  " + classPath);
            relequestClass = null;
        }
        return relequestClass;
    }

    private Class PostListener() {
        return getClassForName(ClassName_PostListener);
    }



    /**
     * Every callback the plugin makes on this listener goes to a QQCallbackHandler carrying
     * methodName. The result is null when the listener interface is missing.
     */
    private Object getPostListener(String methodName) {

        try {
            if (PostListener() == null) {
                return null;
            }
            return Proxy.newProxyInstance(PostListener().getClassLoader(), new Class[]{PostListener()}, new QQCallbackHandler(methodName));
        } catch (Exception e) {
            Log.i("UnifyAccount", "未接入unify_qq.jar");
            return null;
        }
    }

    /**
     * The plugin method is static, so the receiver is null. Exceptions thrown inside the plugin
     * arrive wrapped in InvocationTargetException and are only printed, so neither callback is
     * told.
     */
    private void invoke(int cmd, HashMap<String, Object> paramsMap, Object listener) {
        try {
            if (QQPlugin() == null || PostListener() == null) {
                Log.i("UnifyAccount", "当前未接入Unify_QQPlugin.jar");
                return;
            }
            qqUnifyMethod().invoke(null, activity, cmd, paramsMap, listener);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * The callback is stored before any init so the handler can reach it. The flag is cleared
     * before posting so that an earlier success cannot be reported for this attempt.
     */
    public void qqLogin(Activity activity, QQLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        if (!isInited) {
            qqInit(activity, null);
        }
        this.activity = activity;
        HashMap<String, Object> paramsMap = new HashMap<>();
        resultstatus = false;
        invoke(1201, paramsMap, getPostListener(MethodName_qqLogin));
    }

    /**
     * When isLogined is true, only the info request (1202) is sent. Otherwise a login (1201) is
     * posted with the combined tag, and a success from that login chains into the info request
     * through getUserInfoAfterLoginSuccess.
     */
    public void getQQLoginInfo(Activity activity, QQInfoCallBack getInfoCallback) {
        this.getInfoCallback = getInfoCallback;
        this.activity = activity;
        if (!isInited) {
            qqInit(activity, null);
        }
        if (isLogined) {
            getQQInfo(activity, MethodName_getQqInfo, getInfoCallback);
        } else {
            HashMap<String, Object> paramsMap = new HashMap<>();
            resultstatus = false;
            invoke(1201, paramsMap, getPostListener(MethodName_qqLoginAndgerUserInfo));

        }
    }

    /**
     * Posts command 1202 with empty parameters, tagged getQqInfo. It replaces getInfoCallback with
     * the given callback first.
     */
    private void getQQInfo(Activity activity, String MethodName, QQInfoCallBack getInfoCallback) {
        this.getInfoCallback = getInfoCallback;
        HashMap<String, Object> paramsMap = new HashMap<>();
        invoke(1202, paramsMap, getPostListener(MethodName_getQqInfo));

    }

    /**
     * One handler serves every listener method. It routes by the called method name ("onSuccess"
     * or "onFail") and by its tag, and args[0] carries the payload. Exceptions are logged and
     * never reach the plugin. The proxy object itself is returned.
     */
    public class QQCallbackHandler implements InvocationHandler {

        private String methodName = "";

        public QQCallbackHandler(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i("UnifyAccount", "invoke: 回调====>>>> " + methodName);
            try {
                Log.d("proxy", "invoke, method: " + method.getName());
                if ("onSuccess".equals(method.getName())) {
                    Log.d("proxy", "onSucceeded data" + args[0]);
                    // The flag is set before chaining, so getResultstatus sees a success even if
                    // the info request later fails.
                    if (methodName.equals(MethodName_qqLogin)) {
                        resultstatus = true;
                        wxloginSuccess(args[0].toString());
                    } else if (methodName.equals(MethodName_qqLoginAndgerUserInfo)) {
                        getUserInfoAfterLoginSuccess(args[0]);
                    } else if (methodName.equals(MethodName_getQqInfo)) {
                        wxGetUserInfoSuccess(args[0]);
                    }

                } else if ("onFail".equals(method.getName())) {

                    if (methodName.equals(MethodName_qqLogin)) {
                        loginCallBack.onFail(args[0].toString());
                    } else if (methodName.equals(MethodName_qqLoginAndgerUserInfo)) {
                        getInfoCallback.onFail(args[0].toString());
                    } else if (methodName.equals(MethodName_getQqInfo)) {
                        getInfoCallback.onFail(args[0].toString());
                    }
                    // Runs for an onFail under every tag, including init and info, not just login.
                    resultstatus = false;

                }
            } catch (Exception e) {
                Log.e("proxy", e.toString(), e);
            }

            return proxy;
        }


    }


    /**
     * Ignores the login payload and asks for user info with an anonymous callback, which also
     * replaces getInfoCallback. On success it hands the app ID plus openid, token and pf from the
     * "QPlugin" preferences to loginCallBack.
     */
    private void wxloginSuccess(String data) {
        Log.i("UnifyAccount", "QQ.login.success");
        getQQInfo(getInstance().activity, MethodName_getQqInfo, new QQInfoCallBack() {
            @Override
            public void onSuccess(String data) {

                Log.d("UnifyAccount", "qq.info ===>>>  " + data);
                String openId = SharedPreferencesUtil.get(activity, "QPlugin", "openid");
                String qq_token = SharedPreferencesUtil.get(activity, "QPlugin", "token");
                String pf = SharedPreferencesUtil.get(activity, "QPlugin", "pf");
                getInstance().loginCallBack.onSuccess(UnifyLoginCache.get(activity).getQq_app_id(), openId, qq_token, pf);

            }

            @Override
            public void onFail(String data) {
                // Replaces the text with the "msg" field when the failure data is JSON:
                // {"msg":"denied"} becomes "denied". Non-JSON input or a non-string msg leaves
                // data unchanged.
                try {
                    JSONObject jb = new JSONObject(data);
                    data=(String)jb.get("msg");
                }catch (Exception e){
                    ULog.d("QQReflex.login.onFail  ===>>  解析错误， 数据格式异常");
                    ULog.d("QQReflex.login.onFail  ===>>  "+data);
                }
                getInstance().loginCallBack.onFail(data);


            }
        });

    }

    /**
     * Second step of the combined login-then-info request: a login success triggers the info
     * request with the caller's stored info callback.
     */
    private void getUserInfoAfterLoginSuccess(Object data) {
        Log.i("UnifyAccount", "QQ.login.success");
        try {
            getInstance().getQQInfo(getInstance().activity, MethodName_getQqInfo, getInfoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a HashMap holding an Integer "code", a "msg" and a JSONObject "data". A code of 0
     * sends data as a JSON string to onSuccess, and any other code sends msg to onFail. A failed
     * cast before the try escapes to the handler's catch, so no callback fires.
     */
    private void wxGetUserInfoSuccess(Object data) {
        HashMap mdata = (HashMap) data;
        int code = (Integer) mdata.get("code");
        String msg = mdata.get("msg").toString();

        Log.i("UnifyAccount", "qq.getInfo.success ===>>> " + code);
        Log.i("UnifyAccount", "msg ====>>> " + mdata.get("msg"));
        Log.i("UnifyAccount", "data ====>>> " + mdata.get("data"));

        JSONObject jsonObject = (JSONObject) mdata.get("data");
        try {
            if (code == 0) {
                if (getInfoCallback != null)
                    getInfoCallback.onSuccess(jsonObject.toString());
            } else {
                getInstance().getInfoCallback.onFail(msg);
            }

        } catch (Exception e) {
            getInstance().getInfoCallback.onFail(msg);
            e.printStackTrace();
        }
    }

}
