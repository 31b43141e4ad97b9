/*
 * Drives an optional WeChat login plugin through reflection, on the same pattern as the QQ bridge.
 * Each request resolves the plugin class, the listener interface and the static post(Context, int,
 * HashMap, listener) inline. It then posts a command number (1300, 1301 or 1302) with a proxy
 * listener tagged by request kind. WechatCallbackHandler routes results by that tag. A login
 * success chains an info request and then reports openid and access_token from the "ISWPlugIn"
 * preferences. The singleton's activity and callback fields and the static resultstatus are shared
 * across requests, and reflection failures are only printed.
 */
package com.ixlavik.zenvidex.unifylogin.tools.ThirdSDKReflex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.helper.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;

public class WXReflex {

    private static WXReflex instance;


    /**
     * Cleared before each login post, set true by a wxLogin onSuccess and cleared by any onFail;
     * read by getResultstatus.
     */
    private static boolean resultstatus;

    // Reports the result of the last login attempt after a short delay.
    public static void getResultstatus(final WechatAndQQstatusCallback callback) {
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
     * Lazily creates the single instance on first use.
     */
    public static WXReflex getInstance() {
        if (instance == null) {
            instance = new WXReflex();
        }
        return instance;
    }

    private WXReflex() {
    }

    /**
     * isInited becomes true only after the init post returns without an exception, so a missing
     * plugin makes every later login retry init.
     */
    public boolean isInited,isLogined;
    public WechatLoginCallBack loginCallBack;
    public WechatInfoCallBack getInfoCallback;
    private Activity activity;

    /**
     * Sends command 1300 with the app ID, app key and channel from UnifyLoginCache, using the
     * activity argument directly rather than the field. The get(activity) calls run before each
     * no-argument get().
     */
    public void wechatInit(Activity activity, WechatLoginCallBack loginCallBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appID", UnifyLoginCache.get(activity).getWechatAppid());
        UnifyLoginCache.get(activity);
        paramsMap.put("AppSecret", UnifyLoginCache.get().getWechatAppkey());
        UnifyLoginCache.get(activity);
        paramsMap.put("channelId", UnifyLoginCache.get().getChannel());
        try {
            // Resolves the classes and post method again on every call. Only the four caught
            // reflection exceptions are printed, and any other exception propagates to the caller.
            Class objectClass = Class.forName(ClassName_WechatPlugin);
            Class post_listener = Class.forName(ClassName_PostListener);
            Method invoke_method = objectClass.getDeclaredMethod("post", new Class[]{Context.class, int.class, HashMap.class, post_listener});
            Object listener = Proxy.newProxyInstance(post_listener.getClassLoader(),
                    new Class[]{post_listener},
                    new WechatCallbackHandler("init"));
            invoke_method.invoke(null, activity, 1300, paramsMap, listener);
            isInited = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the login callback, runs init if needed, then stores the activity that the success
     * chain later reads. It posts command 1301 tagged wxLogin.
     */
    public void wechatLogin(Activity activity, WechatLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        if (!isInited) {
            wechatInit(activity, null);
        }
        this.activity = activity;
        HashMap<String, Object> paramsMap = new HashMap<>();
        try {
            Class objectClass = Class.forName(ClassName_WechatPlugin);
            Class post_listener = Class.forName(ClassName_PostListener);
            Method invoke_method = objectClass.getDeclaredMethod("post", new Class[]{Context.class, int.class, HashMap.class, post_listener});
            Object listener = Proxy.newProxyInstance(post_listener.getClassLoader(),
                    new Class[]{post_listener},
                    new WechatCallbackHandler("wxLogin"));
            // Cleared just before posting so getResultstatus cannot report a previous attempt's
            // success.
            resultstatus = false;
            invoke_method.invoke(null, activity, 1301, paramsMap, listener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * If isLogined is true, only the info request is sent. Otherwise command 1301 is posted with
     * the combined tag, whose success chains into getWechatInfo.
     */
    public void getWechatLoginInfo(Activity activity, WechatInfoCallBack getInfoCallback) {
        this.getInfoCallback = getInfoCallback;
        this.activity = activity;
        if (!isInited) {
            wechatInit(activity, null);
        }
        if (isLogined) {
            getWechatInfo(activity, "getWechatInfo", getInfoCallback);
        } else {
            HashMap<String, Object> paramsMap = new HashMap<>();
            try {
                Class objectClass = Class.forName(ClassName_WechatPlugin);
                Class post_listener = Class.forName(ClassName_PostListener);
                Method invoke_method = objectClass.getDeclaredMethod("post", new Class[]{Context.class, int.class, HashMap.class, post_listener});
                Object listener = Proxy.newProxyInstance(post_listener.getClassLoader(),
                        new Class[]{post_listener},
                        new WechatCallbackHandler("wxLoginAndGetUserInfo"));
                resultstatus = false;
                invoke_method.invoke(null, activity, 1301, paramsMap, listener);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts command 1302 with empty parameters, tagged getWechatInfo, after replacing
     * getInfoCallback with the given callback.
     */
    private void getWechatInfo(Activity activity, String MethodName, WechatInfoCallBack getInfoCallback) {
        this.getInfoCallback = getInfoCallback;
        HashMap<String, Object> paramsMap = new HashMap<>();
        try {
            Class objectClass = Class.forName(ClassName_WechatPlugin);
            Class post_listener = Class.forName(ClassName_PostListener);
            Method invoke_method = objectClass.getDeclaredMethod("post", new Class[]{Context.class, int.class, HashMap.class, post_listener});
            Object listener = Proxy.newProxyInstance(post_listener.getClassLoader(),
                    new Class[]{post_listener},
                    new WechatCallbackHandler("getWechatInfo"));
            invoke_method.invoke(null, activity, 1302, paramsMap, listener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance constants, readable by every method regardless of their position in the class.
     */
    final private String ClassName_WechatPlugin = "com.zalrivio.wechatPlugin.WechatPlugin";
    final private String ClassName_PostListener = "com.ixlavik.zenvidex.utilities.component.share.obs.PostListener";


    /**
     * Dispatches on the called method name and its tag. A successful init is ignored, both info
     * tags share one failure route, and args[0] is the payload. Exceptions are logged and the
     * proxy itself is returned.
     */
    public class WechatCallbackHandler implements InvocationHandler {

        private String methodName = "";

        public WechatCallbackHandler(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i("UnifyAccount", "invoke: 回调====>>>> " + methodName);
            try {
                Log.d("proxy", "invoke, method: " + method.getName());
                if ("onSuccess".equals(method.getName())) {
                    Log.d("proxy", "onSucceeded data" + args[0]);
                    if (methodName.equals("wxLogin")) {
                        // Set before chaining, so a later info failure does not undo the reported
                        // login success.
                        resultstatus = true;
                        wxloginSuccess(args[0].toString());
                    } else if (methodName.equals("wxLoginAndGetUserInfo")) {
                        getUserInfoAfterLoginSuccess(args[0]);
                    } else if (methodName.equals("getWechatInfo")) {
                        wxGetUserInfoSuccess(args[0]);
                    }

                } else if ("onFail".equals(method.getName())) {
                    if (methodName.equals("wxLogin")) {
                        loginCallBack.onFail(args[0].toString());
                    } else if (methodName.equals("wxLoginAndGetUserInfo") || methodName.equals("getWechatInfo")) {
                        getInfoCallback.onFail(args[0].toString());
                    }
                    // Runs for an onFail under every tag, including init.
                    resultstatus = false;
                }
            } catch (Exception e) {
                Log.e("proxy", e.toString(), e);
            }
            return proxy;
        }
    }

    /**
     * Ignores the login payload and requests user info through an anonymous callback, which
     * replaces getInfoCallback. On success it reports the app ID with openid and access_token read
     * from the "ISWPlugIn" preferences. A failure is passed on as is, unlike QQReflex, which
     * extracts a msg.
     */
    private void wxloginSuccess(String data) {
        Log.i("UnifyAccount", "wx.login.success");
        getWechatInfo(getInstance().activity, "getWechatInfo", new WechatInfoCallBack() {
            @Override
            public void onSuccess(String data) {
                String openId = SharedPreferencesUtil.get(activity, "ISWPlugIn", "openid");
                String access_token = SharedPreferencesUtil.get(activity, "ISWPlugIn", "access_token");
                getInstance().loginCallBack.onSuccess(UnifyLoginCache.get().getWechatAppid(), openId, access_token);
            }

            @Override
            public void onFail(String data) {
                getInstance().loginCallBack.onFail(data);
            }
        });
    }

    /**
     * Second step of the combined request: a login success fetches user info with the caller's
     * stored info callback.
     */
    private void getUserInfoAfterLoginSuccess(Object data) {
        Log.i("UnifyAccount", "wx.login.success");
        try {
            getInstance().getWechatInfo(getInstance().activity, "getWechatInfo", getInfoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a HashMap with an Integer "code", a "msg" and a HashMap "data". A code of 0 converts
     * data to JSON, so {nickname=a} is delivered as {"nickname":"a"}. Any other code sends msg to
     * onFail. A failed cast before the try is caught by the handler, and then no callback fires.
     */
    private void wxGetUserInfoSuccess(Object data) {
        HashMap mdata = (HashMap) data;
        int code = (Integer) mdata.get("code");
        String msg = mdata.get("msg").toString();

        HashMap map = (HashMap) mdata.get("data");
        try {
            if (code == 0) {
                JSONObject json = new JSONObject(map);
                if (getInfoCallback != null)
                    getInfoCallback.onSuccess(json.toString());
            } else {
                getInstance().getInfoCallback.onFail(msg);
            }

        } catch (Exception e) {
            getInstance().getInfoCallback.onFail(msg);
            e.printStackTrace();
        }
    }

}
