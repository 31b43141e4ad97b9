/*
 * Acts as the static front door through which a game reaches the SDK's plugins for login, payment,
 * sharing, questionnaires, push and lifecycle forwarding. initialize must run first: it creates
 * the background HandlerThread behind sApiHandler, copies the configured app key, secret and
 * channel map into IdsZenvidexCache, loads the plugins through PluginManager and queues the rest
 * of start-up on that thread. Many calls then post a numbered closure to sApiHandler, so they run
 * one after another on that single thread. Others look a plugin up by name ("user", "unifylogin",
 * "unifyservice", "charge", "weixin", "qq", "dlog") and call it directly on the caller's thread.
 * Shared static state includes the handler, the activity, the listeners stored by setters, and the
 * lazily cached unify login and service plugins.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.ixlavik.zenvidex.api.notify.SdkNotify;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;
import com.ixlavik.zenvidex.interfaces.IUnifyServiceInterface;
import com.ixlavik.zenvidex.interfaces.MsgInterface;
import com.ixlavik.zenvidex.interfaces.UnifyLoginInterface;
import com.ixlavik.zenvidex.interfaces.UserInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;
import com.ixlavik.zenvidex.lib.common.QuestionInfo;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.FuncManager;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.pubsky.android.PubSky;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field and method of the outer class is static, so SDK state lasts as long as the process;
 * the nested types only define the settings, message payloads, listeners and callbacks that
 * callers fill in or implement.
 */
public class IdsZenvidex {
    public static final int CLAOSE_ALL = 0;
    public static final int CLAOSE_QQ = 2;
    public static final int CLAOSE_WX = 1;
    public static final int PAY_FINISH = 0;
    public static final int PAY_TOKEN_EXPIRED = -10;
    public static final int TYPE_SHARE_SESSION = 2;
    public static final int TYPE_SHARE_TIMELINE = 1;

    /**
     * Package-private and starting false; while it is false, isAuthorized, isWXAppInstalled and
     * isWeixinTimelineSupported return false without consulting the cache or a plugin.
     */
    static boolean sHasInitializingDone = false;

    // 接口调用在此子线程中执行。
    public static Handler sApiHandler;

    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the UI
     * thread.
     */
    static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    final static String TAG = IdsZenvidex.class.getSimpleName();

    /**
     * Stored by setInitListener; being static, each call replaces the previously stored listener.
     */
    static InitListener mInitListener = null;

    /**
     * Replaced by setLoginListener and null until a listener has been set.
     */
    static LoginListener mLoginListener = null;
    /**
     * Filled lazily by getUnifyLoginInterface; both overloads share this field, so the first
     * non-null lookup decides which plugin instance every later unify call uses.
     */
    private static UnifyLoginInterface unifyLoginApi = null;
    /**
     * Filled lazily by getUnifyServiceInterface and then reused by the finish, message-count,
     * float-menu and float-button wrappers.
     */
    private static IUnifyServiceInterface unifyServiceInterface = null;

    /**
     * Set by initialize to the activity it was given; as a static field it keeps that activity
     * referenced until the next initialize call.
     */
    private static Activity mActivity;

    /**
     * Set by setExitNotify; exit calls it only when it is non-null.
     */
    private static OnGameExitCallBack mOnGameExitCallBack;
    /**
     * Holds a key and secret plus an optional parameter map; the two-argument constructor fills
     * both fields at once.
     */
    public static class Settings {
        public String key;
        public String secret;
        private HashMap<String, Object> params;

        public Settings(String key, String secret) {
            this.key = key;
            this.secret = secret;
        }

        @Deprecated
        public Settings() {
        }

        /**
         * The deprecated setters write the same key and secret fields that the two-argument
         * constructor sets.
         */
        @Deprecated
        public void setLedou_consumer_key(String key){
            this.key = key;
        }

        @Deprecated
        public void setLedou_consumer_secret(String secret){
            this.secret = secret;
        }

        /**
         * Creates the map on first use, so callers always get a non-null map they can put into
         * directly, and every later call returns that same map.
         */
        public HashMap<String, Object> getParams () {
            if (params == null) {
                params = new HashMap<String, Object>(0);
            }
            return params;
        }
    }

    /**
     * Implemented by the game and stored through setInitListener.
     */
    public static interface InitListener {

        /**
         * 初始化失败。
         */
        public void onError(String s);

        /**
         * 初始化成功。
         */
        public void onSuccess();
    }

    /**
     * Guards the methods that post to the background thread. sApiHandler is only created by
     * initialize, so a call made too early fails here with IllegalStateException instead of a
     * NullPointerException at post.
     */
    public static void checkInit() {
        if (null == sApiHandler) {
            throw new IllegalStateException("please invoke IdsZenvidex.initialize() first");
        }
    }

    /**
     * Looks the plugin up by name and invokes the method reflectively, using the findPlugin result
     * at once; each caller in this class wraps the call in try/catch, so a failure only gets
     * logged.
     */
    static Object invokePluginMethod(String plugName, String methodName, Class<?>[] argsClass, Object[] argsObject) {
        return PluginManager.getDefault(null).findPlugin(plugName).invoke(methodName, argsClass, argsObject);
    }

    /**
     * 设置调用{@link #initialize(android.app.Activity)}的初始化监听器。
     */
    public static void setInitListener(InitListener listener) {
        Log.i(TAG, "setInitListener()" + listener);
        mInitListener = listener;
    }

    /**
     * 初始化SDK。<br />
     *
     */
    public static void initialize(Activity activity) {
        Log.i(TAG, "initialize()");
        // The HandlerThread is created only once; repeated initialize calls reuse the same thread
        // and handler but still redo every step below.
        if (sApiHandler == null) {
            // Background priority keeps queued SDK work from competing with the UI thread; start
            // must come before getLooper, which returns null for a thread that is not yet alive.
            HandlerThread ht = new HandlerThread("api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
            ht.start();
            sApiHandler = new Handler(ht.getLooper());
        }
        mActivity = activity;
        long startTime=System.currentTimeMillis();

        // Fetched with the activity before any of the no-argument IdsZenvidexCache.get() calls
        // below, which read the configured key, secret and channel map.
        IdsZenvidexCache cache1 = IdsZenvidexCache.get(activity);

        String key = IdsZenvidexCache.get().getConfig("ZENVIDEX_APP_KEY");
        String secret = IdsZenvidexCache.get().getConfig("ZENVIDEX_APP_SECRET");

        // The configured key, secret and full config map are copied into the cache under
        // consumer_key, consumer_secret and channel_params, then committed together before the
        // activity is recorded.
        cache1.put("consumer_key", key);
        cache1.put("consumer_secret", secret);
        cache1.put("channel_params", IdsZenvidexCache.get().getConfigsMap());
        cache1.commit();

        cache1.setCurrentActivity(activity);

        /*准备接口所需要的必要参数*/
        IdsZenvidexConfig.checkConfig(activity);
        long endTime_one = System.currentTimeMillis() ; //获取结束时间

        // Start-up timings go to standard error: the first figure covers cache and config work,
        // the second covers plugin loading alone.
        System.err.println("time IdsLingdocache:" + (endTime_one - startTime));
        // Plugin loading is the step whose failure aborts initialize: a false result throws before
        // the dlog and ad-tracking calls and before the start-up closure is posted, and the
        // message points to earlier log output.
        if (!PluginManager.getDefault(activity).loadAllPlugins()) {
            throw new RuntimeException("See logs above");
        }
        long endTime_two = System.currentTimeMillis();

        System.err.println("time plugin:" + (endTime_two - endTime_one));

        String channel = IdsZenvidexCache.get().getChannelId();

        try {
            // Passes the application context, the game id from BasicConfig, the app key, the
            // channel, the UDID and the SDK version to the dlog plugin; any failure is only logged
            // and start-up carries on.
            invokePluginMethod("dlog","initDlogSdk",new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class},new Object[]{activity.getApplicationContext(),
                    BasicConfig.getString("sdk_manager_talvetro_joint_game_id"),key,
                    channel, IdsZenvidexCache.get().getNewUDID(),IdsZenvidexCache.get().getSdkVersion()});

        } catch (Exception e) {
            LogUtil.d(TAG, "IdsZenvidex initialize  dlog->initDlogSdk fail Exception");
        }
        try {
            // The open-tracking request only runs below API level 29; on 29 and above the step is
            // skipped and only a debug line is logged.
            if (Build.VERSION.SDK_INT < 29) {
                Log.d(TAG, "AdsTrackManagerInland getConsumerKey:" + IdsZenvidexCache.get().getConsumerKey());
                AdsTrackManagerInland.getInstance().requestUrlForOpen(activity,IdsZenvidexCache.get().getConsumerKey(),"","",IdsZenvidexCache.get().getSdkVersion(),IdsZenvidexCache.get().getChannelId());
            } else {
                Log.d(TAG, "AdsTrackManagerInland: sdk_int >= 29, see goodbye");
            }

        } catch (Exception e) {
            // A tracking failure is printed but does not stop initialization.
            LogUtil.printStackTrace(e);
            Log.d(TAG, "IdsZenvidex AdsTrackManagerInlandUserLoginInterface fail Exception");
        }
        // The remaining start-up work runs later on the API thread, so initialize returns before
        // that closure has run.
        sApiHandler.post(new IdsZenvidexClosure(activity));
    }

    /**
     * Runs when a payment is refused for a guest account. The user plugin is checked before the
     * unify plugin, so when both classes exist the user bind-phone flow is taken; with neither,
     * the charge listener fails with the server's code and detail, used without null checks.
     */
    static void interceptPayAtGuestLogin(final Activity activity, final Map<Object, Object> map, final int token, final ServerError serverError, final ChargeListener chargeListener) {
        Log.i(TAG, "游客登录时拦截支付 >> ");
        // Whichever branch runs, the error-dialog closure is still queued on the UI thread
        // afterwards, so both the chosen flow and the dialog take place.
        if (isUserPlugin()) {
            showBindPhoneWhenInterceptPay(activity, map, token, chargeListener);
        } else if(isUnifyUserPlugin()) {
            showUnifyBindPhoneWhenInterceptPay(activity, map, token, chargeListener);

        } else {
            chargeListener.onFailed(serverError.err_code, serverError.err_detail);
        }
        /******************* 异常弹框 *********************/
        activity.runOnUiThread(new IdsZenvidexClosure23(activity, serverError));
    }

    /**
     * Logs the pre-pay bind-phone event, then opens the user plugin's bind dialog; token,
     * activity, map and listener are carried into the bind callback through closure24.
     */
    private static void showBindPhoneWhenInterceptPay(final Activity activity, final Map<Object, Object> map, final int token, final ChargeListener chargeListener) {
        dlogReport("PhoneBind_BeforePay", "PhoneBind_show", "0");
        showBindPhone(activity, new IdsZenvidexClosure24(token, activity, map, chargeListener));
    }

    /**
     * Unify counterpart of the method above, logging the same event before opening the unify
     * plugin's bind dialog with closure25.
     */
    private static void showUnifyBindPhoneWhenInterceptPay(final Activity activity, final Map<Object, Object> map, final int token, final ChargeListener chargeListener) {
        dlogReport("PhoneBind_BeforePay", "PhoneBind_show", "0");
        showBindPhoneDialogUnify(activity, new IdsZenvidexClosure25(chargeListener, token, activity, map));
    }

    /**
     * Sends a custom analytics event through the dlog plugin's CustomEvent(String, String,
     * String); there is no try/catch here, so a lookup or invoke failure reaches the caller.
     */
    static void dlogReport(String cateogry, String action, String label) {
        PluginManager.getDefault(null)
                .findPlugin("dlog")
                .invoke("CustomEvent",
                        new Class[] {
                                String.class, String.class, String.class
                        },
                        new Object[] {
                                cateogry, action, label
                        });
    }

    /**
    *用户sdk计费
    */
    static void doChargeUser(final Activity activity, final Map<Object, Object> param, final PluginResultHandler handler) {
        UserInterface userApi = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
        // Guests are sent to the save-image view only when the guest-pay switch is off; registered
        // users, or guests with the switch on, go straight to the charge view.
        if (userApi.isGuest() && !FuncManager.getInstance().isGuestPaySwitch()) {
            userApi.ShowGuestSaveIMGView(new IdsZenvidexClosure26(activity, param, handler));
        } else {
            doShowChargeView(activity, param, handler);
        }
    }

    static void doChargeUnify(final Activity activity, final Map<Object, Object> param, final PluginResultHandler handler,final ChargeListener chargeListener) {
        try {
            // wapMoney must be present as a String: a missing key, a non-String value or
            // unparseable text throws and lands in the catch below. The amount is re-rendered from
            // the float, so "6" reaches checkIsCanPay as "6.0" and "12.50" as "12.5".
            float fee = Float.valueOf((String)param.get("wapMoney"));
            UnifyLoginInterface unifyLoginInterface = getUnifyLoginInterface();
            unifyLoginInterface.checkIsCanPay(activity, String.valueOf(fee), new IdsZenvidexClosure27(activity, param, handler, chargeListener));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // The listener is optional here; with a null listener the failure is only logged.
            if (chargeListener != null) {
                chargeListener.onFailed(-1, "pay failed");
            }
        }
    }

    /**
     * Opens the charge plugin's payment view; the handler passed in is handed straight to the
     * plugin.
     */
    static void doShowChargeView(Activity activity, Map<Object, Object> param, PluginResultHandler handler) {
        ChargeFrameInterface cfApi = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        cfApi.showChargeView(activity, param, handler);
    }

    /**
     * 启动计费。<br />
     *
     * @param activity 启动计费的Context（注意：请保证该Context处于Alive）
     * @param param    计费需要的参数
     */
    public static void charge(final Activity activity, final Map<Object, Object> param, final ChargeListener chargeListener) {
        // Initialization is checked on the caller's thread, then the whole charge decision moves
        // to closure22 on the API thread, so this method returns before any charge work runs.
        checkInit();

        sApiHandler.post(new IdsZenvidexClosure22(chargeListener, param, activity));
    }

    /**
     * Probes the classpath with Class.forName, which also initializes the class when it is found.
     * Only Exception subclasses are caught and turned into false; Errors such as
     * NoClassDefFoundError still propagate.
     */
    private static boolean isClsExist (String clsFullName) {
        boolean isExist = false;
        try {
            Class.forName(clsFullName);
            isExist = true;
        } catch (Exception e) {
        }
        return isExist;
    }
    /**
     * Plugin presence is decided by whether the implementation class can be loaded, not by asking
     * PluginManager.
     */
    static boolean isUserPlugin () {
        return isClsExist("com.ixlavik.zenvidex.user.impl.UserPlugin");
    }
    static boolean isUnifyUserPlugin () {
        return isClsExist("com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin");
    }

    /**
     * 启动某种方式的计费。<br />
     *
     * @param activity 启动计费的Context（注意：请保证该Context处于Alive）
     * @param param    计费需要的参数
     */
    public static void startPayByMethodId(final Activity activity, final Map<Object, Object> param, final ChargeListener chargeListener) {
        // Same pattern as charge: the init check runs here, and closure28 does the work on the API
        // thread.
        checkInit();

        sApiHandler.post(new IdsZenvidexClosure28(chargeListener, param, activity));
    }

    /**
     * 设置是否显示悬浮窗口。
     */
    private static void showFloatView(Activity activity, boolean showFloat) {
        // The boolean is forwarded to closure2 on the API thread; the public overload always
        // passes true.
        checkInit();

        sApiHandler.post(new IdsZenvidexClosure2(activity, showFloat));
    }

    /**
     * 显示悬浮窗口。
     */
    public static void showFloatView(Activity activity) {
        showFloatView(activity, true);
    }

    /**
     * 隐藏悬浮窗口。
     */
    public static void dismissFloatView(Activity activity) {
        checkInit();

        // Hiding is also deferred to the API thread, so it runs after any float-view request
        // queued earlier.
        sApiHandler.post(new IdsZenvidexClosure3(activity));
    }
    /**
     * 设置此次充值是否只需要一次
     */
    public static void setCharegeOnce(final boolean showFloat) {
        checkInit();

        // The flag only takes effect once closure29 runs on the API thread, after this method has
        // returned.
        sApiHandler.post(new IdsZenvidexClosure29(showFloat));
    }
    /**
     * 获取渠道ID（渠道类环境）
     */
    public static String getChannelId() {
        // Reads the channel id synchronously from the cache; checkInit still makes it throw if
        // called before initialize.
        checkInit();

        return IdsZenvidexCache.get().getChannelId();
    }

    /**
     * 判断是否已授权支付
     */
    public static boolean isAuthorized() {
        checkInit();

        // Until initialization is flagged done the answer is false. After that the cached
        // IsAuthorized entry decides: an absent entry gives false, and a present value must be a
        // Boolean or the cast throws ClassCastException.
        if (!sHasInitializingDone) {
            return false;
        }
        return IdsZenvidexCache.get().get("IsAuthorized") != null ? ((Boolean) IdsZenvidexCache.get().get("IsAuthorized")) : false;
    }

    /*
     * Release Sdk resource, please invoke this after initialize sdk success!
     * */
    public static void releaseSdkResource(Context context) {
        // Order is the tracking SDK exit event first, then the dlog plugin's no-argument onExit
        // (null type and argument arrays). A dlog failure is only logged, but an exception from
        // onExitEvent is not caught.
        CalbeDexAPI.onExitEvent(context);

        try {
            invokePluginMethod("dlog","onExit",null,null);
        } catch (Exception e) {
            LogUtil.d(TAG,"IdsZenvidex  onExit(activity ,cb) method  dlog->onExit fail Exception");
        }

    }

    public static void setExitNotify(OnGameExitCallBack callBack){
        mOnGameExitCallBack=callBack;
    }

    /**
     * Only the no-confirm-dialog path is signalled; with no registered callback, exit does
     * nothing.
     */
    public static void exit(Activity activity){
        if (mOnGameExitCallBack != null) {
            mOnGameExitCallBack.onNoConfirmDialogExit();
        }
    }

    /**
     * Implemented by the game and registered through setExitNotify.
     */
    public interface OnGameExitCallBack{
        void onGameExit();

        void onNoConfirmDialogExit();
    }

    /**
     * Forwards the intent to the lifecycle plugins through findPlugin, then queues closure30.
     * There is no checkInit, so calling it before initialize fails as soon as sApiHandler is used.
     */
    public static void onNewIntent(final Intent intent){
        findPlugin("onNewIntent", new Class[]{Intent.class},
                new Object[]{intent});
        sApiHandler.post(new IdsZenvidexClosure30(intent));
    }

    public static void setExtraObject(Object object){

    }


    /**
     * 设置当前环境的Activity。
     *
     * @param currentActivity
     *            当前正在运行的Activity实例。
     */
    public static void setCurrentActivity(final Activity currentActivity) {
        LogUtil.d("IdsZenvidex", "setCurrentActivity invoke");
        checkInit();

        // The new activity is applied by closure4 on the API thread, after this method has
        // returned.
        sApiHandler.post(new IdsZenvidexClosure4(currentActivity));
    }

    /**
     * 游戏需要把数据通过Bundle传给渠道SDK。
     */
    public static void setExtraBundle(Bundle bundle) {
        // Copies four values into the cache on the caller's thread without checkInit; a key
        // missing from the bundle stores null, and a null bundle throws.
        IdsZenvidexCache.get().put("serverName", bundle.get("serverName"));
        IdsZenvidexCache.get().put("serverID", bundle.get("serverID"));
        IdsZenvidexCache.get().put("roleID", bundle.get("roleID"));
        IdsZenvidexCache.get().put("roleName", bundle.get("roleName"));
    }

    public static void login(final Activity activity) {
        checkInit();

        // Login runs through closure5 on the API thread.
        sApiHandler.post(new IdsZenvidexClosure5(activity));
    }

    public static void changeAccount(final Activity activity) {
        checkInit();

        // Account switching runs through closure6 on the API thread.
        sApiHandler.post(new IdsZenvidexClosure6(activity));
    }

    public static void logout(final Activity activity) {
        // Logout goes straight to the user plugin on the caller's thread rather than through
        // sApiHandler; any lookup or call exception is printed and swallowed, so the caller never
        // sees an exception.
        IdsZenvidexClosure7 callBack = new IdsZenvidexClosure7();
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).logout(activity, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Data holder for QQ sharing; msgType starts at -1, outside the type constants 1, 5 and 6, and
     * shareTo starts at the default flag 0.
     */
    public static class QQShareMessage {
        public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
        /**
         * 纯图片类型
         */
        public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

        /**
         * 模板消息
         */
        public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;

        public String msgTitle;
        public String msgSummary;
        public String msgTargetUrl;
        public String msgImgUrl;
        public String msgImgLocalPath;
        public String msgAppName;
        public byte[] msgImage;
        public int msgType = -1;

        public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0x00;//用户自填动作，

        /**
         * 设置qq面板弹出时分享动作直接转到QZONE效果，不执行用户自填动作
         * 不设置则执行用户自填动作
         */
        public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 0x01;
        public int shareTo = SHARE_TO_QQ_FLAG_DEFAULT;//分享动作

        /**
         * 模板Id，仅供分享到QQ模板信息所使用，有QQ平台配置相应模板，调用方只需提供相应参数
         */
        public String templetIdentifier;

        /**
         * 游戏内玩家ID，用于通知手Q进行消息分发
         */
        public String gamePlayerId;



    }
    /**
     * messageType defaults to 0, which matches none of the three MESSAGE_TYPE_* values until the
     * caller sets it.
     */
    public static class ShareMessage {
        /**
         * 纯文本类型
         */
        public static final int MESSAGE_TYPE_TXT = 1;

        /**
         * 纯图片类型
         */
        public static final int MESSAGE_TYPE_IMAGE = 2;

        /**
         * 纯URL类型
         */
        public static final int MESSAGE_TYPE_URL = 3;

        public String text;
        public String title;
        public String url;
        public byte[] image;
        public int messageType;
    }
    //微信
    public static class WeixinMessage {
        /**
         * Type constants run from 1 to 3 and share types from 1 to 2, while msgType and
         * msgShareType default to -1, so an unset field matches none of them.
         */
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_URL = 3;

        /**
         * 分享到朋友圈
         */
        public static final int SHARE_TYPE_TIMELINE = 1;
        /**
         * 分享到朋友
         */
        public static final int SHARE_TYPE_FRIENDS = 2;

        public String msgTitle;
        public String msgDescription; //msg_body
        public String webUrl;
        public byte[] image;
        public boolean isAuthorize; //是否微信授权登录
        public Map<String, Object> extras;
        public String thumbImageUrl;
        public String thumbImage;
        public String fieldText;

        /**
         * true: app调用微信分享,   false : 渠道sdk调用微信分享
         */
        public boolean isUserDefaultModule = false;
        public int msgType = -1;//微信类型

        /**
         * 分享到朋友圈还是朋友
         */
        public int msgShareType = -1;
    }

    /**
     * Unlike the other message classes, the type constants start at 0, so TYPE_TEXT equals an int
     * field's default value; msgShareType still defaults to -1.
     */
    public static class SinaMessage{
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_URL = 2;

        public String text;
        public Bitmap image;
        public String webpageUrl;
        public String webpareDes;
        public String webpareTitle;
        public int msgShareType = -1;
    }

    public static class NoSuchFunctionException extends Exception {
        private static final long serialVersionUID = 1L;

        public NoSuchFunctionException() {
            super();
        }

        public NoSuchFunctionException(String detailMessage) {
            super(detailMessage);

        }
    }

    /**
     * Fans a lifecycle call out: each plugin returned for OnLifeCycleListener that really
     * implements it gets its own closure38 on the API thread. Because one looper runs the posts in
     * order, plugins get the call in iteration order and before any closure the caller posts
     * afterwards.
     */
    private static void findPlugin(String methodName, final Class<?>[] argsClass, final Object[] argsObject) {
        for (final PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(OnLifeCycleListener.class)) {
            if (plugin instanceof OnLifeCycleListener) {
                sApiHandler.post(new IdsZenvidexClosure38(plugin, methodName, argsClass, argsObject));
            }
        }
    }

    /**
     * 是否安装了微信客户端
     */
    public static boolean isWXAppInstalled() {
        // Synchronous query on the caller's thread: it throws before initialize, returns false
        // until initialization is flagged done, and only then asks the weixin plugin.
        checkInit();

        if (!sHasInitializingDone) {
            return false;
        }
        return ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).isWXAppInstalled();
    }

    /**
     * 是否安装了QQ客户端
     */
    public static boolean isQQAppInstalled(Activity activity) {
        // Unlike the Weixin queries, there is no checkInit and no done-flag check; the qq plugin
        // is asked directly.
        return ((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).isQQAppInstall(activity);
    }

    /**
     * 微信是否支持支持分享到朋友圈
     */
    public static boolean isWeixinTimelineSupported() {
        checkInit();

        if (!sHasInitializingDone) {
            return false;
        }
        return ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).isWeixinTimelineSupported();
    }

    @Deprecated
    public static void sendWeixinMessage(final int type) {
        checkInit();

        // The deprecated int overload only forwards the type to closure50 on the API thread.
        sApiHandler.post(new IdsZenvidexClosure50(type));
    }

    @Deprecated
    public static void sendWeixinMessage(final WeixinMessage message) {
        checkInit();

        // Null is rejected on the caller's thread, so the error reaches the caller instead of
        // surfacing later on the API thread.
        if (message == null) {
            throw new NullPointerException("WeixinMessage should not be null");
        }
        sApiHandler.post(new IdsZenvidexClosure51(message));
    }

    /**
     * 微信分享
     *
     * @param callBack     返回操作是否成功
     */
    @Deprecated
    public static void sendWeixinMessage(final int shareType, final String messageType, final Map<String, Object> message, final CallBack callBack) {
        checkInit();

        // All four arguments go to closure47 unchanged; only checkInit runs on the caller's
        // thread.
        sApiHandler.post(new IdsZenvidexClosure47(shareType, messageType, message, callBack));
    }

    /**
     * 分享至朋友或朋友圈
     *
     * @param message  内容信息 参照（{@link WeixinMessage}）
     * @param callBack 返回操作是否成功
     */
    public static void sendWeixinMessage(final WeixinMessage message, final CallBack callBack) {
        checkInit();

        // Same early null check as the deprecated message overload, before closure39 is queued.
        if (message == null) {
            throw new NullPointerException("WeixinMessage should not be null");
        }
        sApiHandler.post(new IdsZenvidexClosure39(message, callBack));
    }

    /**
     * 微信发红包
     *
     * @param money    金额
     * @param count    个数
     * @param callBack 返回操作是否成功
     */
    public static void sendWXRedPackageMessage(final int money, final int count, final CallBack callBack) {
        checkInit();

        // Money and count are forwarded to closure48 unchanged; no range check happens here.
        sApiHandler.post(new IdsZenvidexClosure48(money, count, callBack));
    }

    /**
     * 获取当前可以分享的微信好友个数
     *
     * @param callBack 返回可分享的微信好友个数
     */
    public static void getWXRedPackageShareCount(final IdsZenvidexCallBack callBack) {

        // There is no checkInit: before initialize sApiHandler is null and this post throws
        // NullPointerException.
        sApiHandler.post(new IdsZenvidexClosure49(callBack));
    }

    public static void getVerifyCode(final VerifyCodeCallback callback){
        checkInit();

        // The verification-code request runs through closure52 on the API thread.
        sApiHandler.post(new IdsZenvidexClosure52(callback));
    }

    /**
     * QQ分享
     */
    public static void sendQQShareMessage(final Activity activity, final QQShareMessage message){
        checkInit();

        // Unlike the Weixin and Sina senders, the message is not null-checked before it is queued.
        sApiHandler.post(new IdsZenvidexClosure40(message, activity));
    }

    public static void sendQQShareMessage(final Activity activity, final QQShareMessage message, final CallBack callBack){
        checkInit();

        sApiHandler.post(new IdsZenvidexClosure41(message, activity, callBack));
    }

    @Deprecated
    public static void getQQWXUserInfo (final PubSky.IxlavikCallback callback) {
        // There is no checkInit here either, so this post also needs initialize to have run.
        sApiHandler.post(new IdsZenvidexClosure53(callback));
    }

    /*************************************************分享****************************************************/
    /**
     * 游戏内分享
     */
    public static void shareMessage(final Activity activity,
                                            final ShareMessage message, final CallBack callBack) {
        // The start-share event is logged on the caller's thread first; the share itself then runs
        // on the activity's UI thread through closure54, not on the API thread.
        PluginManager.getDefault(null)
                .findPlugin("dlog")
                .invoke("CustomEvent", new Class[] {String.class, String.class, String.class}, new Object[] {"LDSDK_StartShareLog", "", ""});

        activity.runOnUiThread(new IdsZenvidexClosure54(activity, message, callBack));
    }

    /*************************************************问卷调查****************************************************/
    /**
     * 问卷调查
     */
    public static void showQuestionnaireView(final Activity activity,final String uid, final QuestionCallBack callBack) {
        // The questionnaire view is reached by reflection, so this class compiles without it: the
        // class is built through its accessible no-argument constructor, and
        // showQuestionnaireView(Activity, String, PluginResultHandler) is invoked on it. Every
        // reflective failure, including an exception thrown inside the target and wrapped as
        // InvocationTargetException, is only logged, and callBack is not told here.
        IdsZenvidexClosure55 resultHandler = new IdsZenvidexClosure55(callBack);

        try {
            Class<?> cls = Class.forName("com.ixlavik.zenvidex.plugin.question.QuestionnaireView");
            Object obj = cls.newInstance();
            Method showQuestionnaireViewMethod = cls.getMethod("showQuestionnaireView", new Class[]{Activity.class, String.class, PluginResultHandler.class});
            showQuestionnaireViewMethod.invoke(obj, activity, uid, resultHandler);
        } catch (ClassNotFoundException e) {
            LogUtil.printStackTrace(e);
        } catch (InstantiationException e) {
            LogUtil.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            LogUtil.printStackTrace(e);
        } catch (IllegalAccessException e) {
            LogUtil.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
        } catch (InvocationTargetException e) {
            LogUtil.printStackTrace(e);
        }

    }

    public static void isShowQuestionnaireView(Activity activity, final QuestionCallBack callBack){
        // Same reflective pattern, with a single catch-all that prints the exception; the
        // closure56 handler is the only path back to callBack.
        IdsZenvidexClosure56 resultHandler = new IdsZenvidexClosure56(callBack);
        try {
            Class<?> cls = Class.forName("com.ixlavik.zenvidex.plugin.question.QuestionnaireView");
            Object obj = cls.newInstance();
            Method isShowQuestionnaireViewMethod = cls.getMethod("isShowQuestionnaireView", new Class[]{Activity.class, PluginResultHandler.class});
            isShowQuestionnaireViewMethod.invoke(obj, activity, resultHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects the raw message to be a JSONArray of objects, each holding all 24 keys read below.
     * One QuestionInfo is reused, so each element overwrites the last: for a two-element array the
     * callback gets the second element's values. A missing key, a non-object element or a
     * non-array message throws, gets logged, and onSuccess is skipped.
     */
    static void assembleQuestionInfo(PluginResult pluginResult,QuestionCallBack callBack) {
        QuestionInfo questionInfo = new QuestionInfo();
        try {
            LogUtil.d(IdsZenvidex.TAG,"------------" + pluginResult.getRawMessage());
            JSONArray js = (JSONArray) pluginResult.getRawMessage();
            for(int i = 0; i< js.length(); i++) {
                JSONObject jsonObject = (JSONObject) js.get(i);
                questionInfo.aid = jsonObject.getString("aid");
                questionInfo.app_id = jsonObject.getString("app_id");
                questionInfo.area_server = jsonObject.getString("area_server");
                questionInfo.channel = jsonObject.getString("channel");
                questionInfo.create_by = jsonObject.getString("create_by");
                questionInfo.created_date = jsonObject.getString("created_date");
                questionInfo.deleted = jsonObject.getString("deleted");
                questionInfo.display_order = jsonObject.getString("display_order");
                questionInfo.end_time = jsonObject.getString("end_time");
                questionInfo.event_ext = jsonObject.getString("event_ext");
                questionInfo.event_name = jsonObject.getString("event_name");
                questionInfo.event_position = jsonObject.getString("event_position");
                questionInfo.id = jsonObject.getString("id");
                questionInfo.last_update_by = jsonObject.getString("last_update_by");
                questionInfo.last_updated_date = jsonObject.getString("last_updated_date");
                questionInfo.platform = jsonObject.getString("platform");
                questionInfo.province = jsonObject.getString("province");
                questionInfo.remark = jsonObject.getString("remark");
                questionInfo.sim_type = jsonObject.getString("sim_type");
                questionInfo.start_time = jsonObject.getString("start_time");
                questionInfo.status = jsonObject.getString("status");
                questionInfo.switch_type = jsonObject.getString("switch_type");
                questionInfo.version = jsonObject.getString("version");
                questionInfo.version_mix = jsonObject.getString("version_mix");
            }
            // Called once after the loop, not per element; for an empty array it receives a
            // freshly built QuestionInfo with none of these fields set.
            callBack.onSuccess(questionInfo);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * 激活码界面
     */
    public static void showActivationView(final Activity activity, final ActivationListener activationListener) {
        // Reflective call into the activation manager, with the activity passed as a Context; any
        // failure is printed, and the listener is only reached through closure57.
        IdsZenvidexClosure57 resultHandler = new IdsZenvidexClosure57(activationListener);
        try {
            Class<?> cls = Class.forName("com.ixlavik.zenvidex.plugin.activationcode.ActivationManager");
            Object obj = cls.newInstance();
            Method showActivationViewMethod = cls.getMethod("showActivationView", new Class[]{Context.class, PluginResultHandler.class});
            showActivationViewMethod.invoke(obj, activity, resultHandler);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void sendSinaMessage(final SinaMessage message,
                                       final CallBack callBack) {
        checkInit();

        // Null is rejected on the caller's thread before closure58 is queued.
        if (message == null) {
            throw new NullPointerException("SinaMessage should not be null");
        }
        sApiHandler.post(new IdsZenvidexClosure58(message, callBack));
    }

    /**
     * 更新接口
     */

    public static void checkUpdate (final Map<String, Object> param, final IdsZenvidexCallBack callBack) {
        // checkUpdate, getGameConfig, versionUpdateCheck and updateVersion post without checkInit,
        // so before initialize they throw NullPointerException; getMultiChargePointConfig alone
        // among them checks first.
        sApiHandler.post(new IdsZenvidexClosure42(param, callBack));
    }

    public static void getGameConfig (final int gameType, final Map<String, String> param, final IdsZenvidexCallBack callback) {
        sApiHandler.post(new IdsZenvidexClosure43(gameType, param, callback));
    }

    public static void getMultiChargePointConfig (final Map<String, Object> param, final IdsZenvidexCallBack callBack) {
        checkInit();
        sApiHandler.post(new IdsZenvidexClosure44(param, callBack));
    }

    public static void versionUpdateCheck (final Map<String, Object> param, final IdsZenvidexCallBack callBack) {
        sApiHandler.post(new IdsZenvidexClosure45(param, callBack));
    }

    public static void updateVersion (final Map<String, Object> param, final IdsZenvidexCallBack callBack) {
        sApiHandler.post(new IdsZenvidexClosure46(param, callBack));
    }

    /**
     * Declared as an inner, non-static class, so an instance can only be created through an
     * IdsZenvidex instance.
     */
    public class User{
        public String username;
        public String avatarUrl;
        public String userID;
    }

    /**
     * Callback with string payloads for both outcomes, taken by the update, unify, message-count
     * and message-channel wrappers.
     */
    public static abstract class IdsZenvidexCallBack {
        public abstract void onSucceeded(String msg);
        public abstract void onFailed(String msg);
    }

    public static abstract class QuestionCallBack {
        public abstract void onSuccess(QuestionInfo questionInfo);
        public abstract void onFailed(String msg);
        public abstract void onCancle(String msg);
    }

    /**
     * Same shape as IdsZenvidexCallBack except that success carries an Object; getAgreementUnify
     * is the wrapper that takes it.
     */
    public static abstract class IdsZenvidexGenerCallBack {
        public abstract void onSucceeded(Object msg);
        public abstract void onFailed(String msg);
    }

    public static interface UserCallback {
        public void ononComplete(String user);
    }

    public static void setLoginListener(final LoginListener callback){
        mLoginListener=callback;
    }




    /**
     * onSucceed(String) has an empty default, so subclasses override it only when they need the
     * code; the other three methods must be implemented.
     */
    public static abstract class CallBack {
        public abstract void onSucceed();

        public void onSucceed(String code) {}

        public abstract void onFailed(String reason);

        public abstract void onCancle(String cancle);
    }

    public interface OnCallBack {
        void onComplete();
    }

    public interface IdsSingleCallback {
        void onCallback(String result);
    }


/*************************************************************IdsLingdo登陆接口****************************************************/

    public static abstract class LoginListener {

        public static final int USER_LOGOUT_CANCEL = 4;
        /**
         * 取消登陆
         */
        public abstract void onCancel();

        /**
         * 登陆成功
         *
         * @param userInfo （{@link UserInfo}）
         */
        public abstract void onSuccess(UserInfo userInfo);

        /**
         * 登陆错误
         */
        public abstract void onFailed(int resultCode, String reason);

        /**
         * 注销成功
         */
        public abstract void onLogout();

    }


    /**************************************计费相关的回调************************************************/
    /**
     * 充值监听
     */
    public static abstract class ChargeListener {
        /**
         * Besides the plugin flows, this class calls onFailed directly: with -1 and "pay failed"
         * from doChargeUnify, and with the server error code and detail from
         * interceptPayAtGuestLogin.
         */
        public abstract void onSuccess(String message, String orderId);

        public abstract void onFailed(int resultCode, String reason);

        public abstract void onCancel();
    }

    public static interface VerifyCodeCallback {
        /**
         * Interface fields are implicitly public static final, so these are the constants 0 and 1
         * for onReslut's status argument.
         */
        public static int RESULT_SUCCESS = 0x0;
        public static int RESULT_ERROR = 0x1;

        public void onReslut(int status, Object data);
    }


    /**
     * 登陆激活
     */

    public static interface ActivationListener {
        public void onSucceed(String message);
        public void onFail(String reason);
    }
    public static interface QueryListener {
        public void onCallback(Object data);
    }

    public static class OrderInfo {
        public String orderId;
        public OrderStatus status;

        public enum OrderStatus {
            OK(0), FAILED(1), WAITING(3);

            /**
             * The constructor ignores its argument, so the numbers 0, 1 and 3 are not stored; code
             * can rely only on the names and ordinals, which are 0, 1 and 2.
             */
            OrderStatus(int value) {
            }
        }
    }

    /**
     * 订单状态回调
     */
    public static interface OrderCallback {
        public abstract void onOrderStatusGot(ArrayList<OrderInfo> orderInfoList);

        public abstract void onOrderStatusGotFailed(String reason);
    }

    /**
     * 联合登录用户信息监听
     */
    public static abstract class UnifyLoginInfoListener {
        public abstract void onSuccess(UnifyUserInfo statusResult);

        public abstract void onFailed(String reason);
    }

    /**
     * 查询未成年状态。
     */
    public static void queryMinor(final QueryListener queryListener) {
        // The minor-status query runs through closure8 on the API thread, again without checkInit.
        sApiHandler.post(new IdsZenvidexClosure8(queryListener));
    }

    /**
     * Starts a payment through a specific method in the charge plugin; the handler is passed
     * straight through.
     */
    static void doStartPayByMethodId(Activity activity, Map<Object, Object> param, PluginResultHandler handler) {
        ChargeFrameInterface cfApi = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        cfApi.startPayByMethodId(activity, param, handler);
    }




    /**
     * 实名认证接口
     *
     * @param activationListener （{@link ActivationListener}）
     */
    public static void isAuthentication (final ActivationListener activationListener) {
        // Runs on the caller's thread: closure9 wraps the ActivationListener for the user plugin,
        // and a lookup or call failure is only printed.
        IdsZenvidexClosure9 callBack = new IdsZenvidexClosure9(activationListener);
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).isAuthentication(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交实名认证接口
     *
     * @param name
     * @param id
     * @param callBack
     */
    public static void showAuthentication(final String name, final String id,final CallBack callBack){
        // Name and id go to the user plugin unchanged; the caller's CallBack is reached only
        // through closure10.
        IdsZenvidexClosure10 pluginCallBack = new IdsZenvidexClosure10(callBack);
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showAuthentication(name, id, pluginCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户中心
     *
     * @param activity
     */
    public static void showUserCenter(final Activity activity) {
        try {
            // The user center opens synchronously; closure11 carries no caller callback, so this
            // method reports nothing back.
            IdsZenvidexClosure11 callBack = new IdsZenvidexClosure11();
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showUserCenterView(activity, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBindPhone(final Activity activity, final CallBack callBack) {
        // Also reached from showBindPhoneWhenInterceptPay, which passes closure24 as the CallBack.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                    .showBindPhone(activity, new IdsZenvidexClosure12(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 实名认证界面
     *
     * @param activity
     * @param callBack
     */
    public static void showAuthenticationView(final Activity activity, final CallBack callBack) {
        // Results reach the caller through closure13; failures to open the view are printed and
        // swallowed.
        IdsZenvidexClosure13 pluginCallBack = new IdsZenvidexClosure13(callBack);
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showAuthenticationView(activity, pluginCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户认证
     *
     * @param activity
     */
    public static void showUserAuthentication(final Activity activity) {
        // Opens the same view as showAuthenticationView but passes null as the plugin callback.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showAuthenticationView(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 第三方绑定
     *
     * @param activity
     * @param callBack
     */
    public static void showThirdBind(Activity activity,final CallBack callBack) {
        // closure14 relays the third-party bind result to the caller's CallBack.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                    .thirdpartyBind(activity, new IdsZenvidexClosure14(callBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void getUserStatus(final UserCallback callback) {
        // The status string reaches the UserCallback through closure15; a lookup failure leaves
        // the callback unanswered here.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                    .getUserStatus(new IdsZenvidexClosure15(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否是登陆状态
     */
    public static boolean getIsLogin() {
        // Defaults to false, so a missing plugin or a failing isLogin reads the same as logged
        // out.
        boolean result = false;
        try {
            result = ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).isLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用户协议
     *
     * @param activity
     * @param callBack
     */
    public static void showUserAgreementView(Activity activity,final CallBack callBack) {
        // Delegates with isHideCreat set to false; the three-argument overload has no try/catch,
        // so lookup or plugin exceptions reach the caller.
        showUserAgreementView(activity, false, callBack);
    }

    /**
     * 用户协议
     *
     * @param activity
     * @param callBack
     */
    public static void showUserAgreementView(Activity activity, boolean isHideCreat, final CallBack callBack) {
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                .showUserAgreementView(activity, isHideCreat, new IdsZenvidexClosure16(callBack));
    }


    /**
     * 隐私协议
     *
     * @param activity
     * @param callBack
     */
    public static void showUserSecretView(Activity activity,final CallBack callBack) {
        // Delegates with isHideCreat set to false; as with the agreement view, the three-argument
        // overload lets exceptions reach the caller.
        showUserSecretView(activity, false, callBack);
    }


    /**
     * 隐私协议
     *
     * @param activity
     * @param callBack
     */
    public static void showUserSecretView(Activity activity, boolean isHideCreat, final CallBack callBack) {
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                .showUserSecretView(activity, isHideCreat, new IdsZenvidexClosure17(callBack));
    }

    public static void closeThirdpartyBind(int type) {
        // The type is passed to the user plugin unchanged, and any exception is printed and
        // swallowed.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).closeThirdpartyBind(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param requestCode  The integer request code originally supplied to
     *                     startActivityForResult(), allowing you to identify who this
     *                     result came from.
     * @param resultCode   The integer result code returned by the child activity
     *                     through its setResult().
     * @param data         An Intent, which can return result data to the caller
     *                     (various data can be attached to Intent "extras").
     */

    public static void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // The int.class entries match a plugin method declared with primitive int parameters;
        // reflection unboxes the boxed Integer arguments. The plugins are notified through
        // findPlugin first, then closure37 is queued behind those posts.
        Class[] argsClass;// 数组
            argsClass = new Class[3];
            argsClass[0] = int.class;
            argsClass[1] = int.class;
            argsClass[2] = Intent.class;
            findPlugin("onActivityResult", argsClass, new Object[]{requestCode, resultCode, data});
        sApiHandler.post(new IdsZenvidexClosure37(requestCode, resultCode, data));
    }

    public static void onRequestPermissionsResult(Activity activity, final int requestCode,
                                                  final String[] permissions, final int[] grantResults) {
        // Delivered synchronously to one login plugin, chosen by classpath as in
        // interceptPayAtGuestLogin: the user plugin wins when both exist, and with neither the
        // result is dropped. Lifecycle plugins are not notified.
        if(isUserPlugin()) {
            try {
                UserInterface userInterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
                userInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else if (isUnifyUserPlugin()) {
            try {
                getUnifyLoginInterface().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Only forwarded to the lifecycle plugins; no closure of this class's own is queued.
     */
    public static void onSaveInstanceState(Activity activity, Bundle bundle) {
        findPlugin("onSaveInstanceState", new Class[]{Activity.class, Bundle.class},
                new Object[]{activity, bundle});
    }

    public static void onCreate(Activity activity, Bundle bundle) {
        // Lifecycle plugins receive onCreate before closure31 runs, because both go through the
        // same single-threaded queue.
        findPlugin("onCreate", new Class[]{Activity.class, Bundle.class},
                new Object[]{activity, bundle});
        sApiHandler.post(new IdsZenvidexClosure31(activity));
    }

    /**
     * Like onSaveInstanceState, only forwarded to the lifecycle plugins.
     */
    public static void onStart(Activity activity) {findPlugin("onStart", new Class[]{Activity.class},
            new Object[]{activity});}

    public static void onRestart(Activity activity) {
        findPlugin("onRestart", new Class[]{Activity.class},
                new Object[]{activity});
        // closure32 runs after the lifecycle plugins' onRestart posts.
        sApiHandler.post(new IdsZenvidexClosure32(activity));
    }

    public static void onResume(Activity activity) {
        findPlugin("onResume", new Class[]{Activity.class}, new Object[]{activity});
        // The dlog plugin is told synchronously, with the activity as its Context, while the
        // lifecycle plugins and closure33 get the call later on the API thread.
        try {
            invokePluginMethod("dlog", "onResume", new Class[]{Context.class}, new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "IdsZenvidex  onResume(activity) method  dlog->onResume fail Exception");
        }
        sApiHandler.post(new IdsZenvidexClosure33(activity));
    }

    public static void onPause(Activity activity) {
        findPlugin("onPause", new Class[]{Activity.class}, new Object[]{activity});
        try {
            // Mirror of onResume: dlog hears of the pause at once, and the lifecycle plugins and
            // closure34 hear of it later on the API thread.
            invokePluginMethod("dlog", "onPause", new Class[]{Context.class}, new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "IdsZenvidex  onPause(activity) method  dlog->onPause fail Exception");
        }
        sApiHandler.post(new IdsZenvidexClosure34(activity));
    }

    public static void onStop(Activity activity) {findPlugin("onStop", new Class[]{Activity.class}, new Object[]{activity});
        // closure35 is queued after the lifecycle plugins' onStop posts.
        sApiHandler.post(new IdsZenvidexClosure35(activity));

    }
    public static void onDestroy(Activity activity) {findPlugin("onDestroy", new Class[]{Activity.class},
            new Object[]{activity});
        // closure36 is queued after the lifecycle plugins' onDestroy posts.
        sApiHandler.post(new IdsZenvidexClosure36(activity));
    }

    public static void attachBaseContext(Context newBase) {}

    public static void onApplicationCreate(final Context context){
        Log.i(TAG,"onApplicationCreate()");
        // Calls static onApplicationCreate(Context) methods by reflection, hence invoke(null,
        // ...). Both calls sit in one try, so if the dlog class or method is missing the unify
        // login hook is skipped too, and either failure logs the same dlog line.
        try {
            //dlog
            Class clazz = Class.forName("com.ixlavik.zenvidex.plugin.dlog.DlogPlugin");
            Method onApplicationCreate = clazz.getDeclaredMethod("onApplicationCreate", Context.class);
            onApplicationCreate.invoke(null, context);

            //unifylogin
            clazz = Class.forName("com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin");
            onApplicationCreate = clazz.getDeclaredMethod("onApplicationCreate", Context.class);
            onApplicationCreate.invoke(null, context);

        } catch (Exception e) {
            Log.d(TAG, "IdsZenvidex  onApplicationCreate(context) method  dlog->onApplicationCreate fail Exception");
        }

    }


    /**
     * Both button queries are constants and always return true.
     */
    public static boolean isNeedChangeAccountButton() {
        return true;
    }

    public static boolean isNeedEnterGameCenterButton() {
        return true;
    }



    public static void getVerificationCode(String phone, final IdsZenvidexCallBack callBack){
        // Sends type "login" and the phone to the user plugin on the caller's thread; with no
        // try/catch, lookup failures reach the caller.
        final UserInterface ui = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type","login");
        param.put("phone",phone);

        ui.getVerificationCode(param, new IdsZenvidexClosure18(callBack));
    }

    public static void phoneLogin(String phone, String verifyCode, final LoginListener callback) {
        // Builds the same request map as getVerificationCode plus the code, and the LoginListener
        // is reached through closure19.
        final UserInterface ui = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type","login");
        param.put("phone",phone);
        param.put("code",verifyCode);

        ui.phoneLogin(param, new IdsZenvidexClosure19(callback));
    }

    public static void accountLogin(String account, String password, final LoginListener callback) {
        // Credentials travel under the keys loginName and loginPassword; like the phone variants,
        // this has no try/catch.
        UserInterface ui = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("loginName",account);
        param.put("loginPassword",password);

        ui.accountLogin(param, new IdsZenvidexClosure20(callback));
    }

    /**
    * 自动登录接口。
    */
    public static void autoLogin(final LoginListener callback) {
        // Auto login goes straight to the user plugin, and closure21 relays the outcome to the
        // listener.
        UserInterface ui = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        ui.autoLogin(new IdsZenvidexClosure21(callback));
    }

/*********************************************联合登陆*****************************************************/

    static UnifyLoginInterface getUnifyLoginInterface() {
        // The plugin is cached on the first non-null lookup; a null result is not cached, so the
        // next call looks it up again.
        if (unifyLoginApi == null) {
            unifyLoginApi = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        }
        return unifyLoginApi;
    }

    private static UnifyLoginInterface getUnifyLoginInterface(Context context) {
        // Shares the cache with the no-argument overload but passes the context into
        // PluginManager.getDefault.
        if (unifyLoginApi == null) {
            unifyLoginApi = (UnifyLoginInterface) PluginManager.getDefault(context).findPlugin("unifylogin");
        }
        return unifyLoginApi;
    }

    private static IUnifyServiceInterface getUnifyServiceInterface() {
        // Same lazy lookup as the unify login getter, for the unifyservice plugin.
        if (unifyServiceInterface == null) {
            unifyServiceInterface = (IUnifyServiceInterface) PluginManager.getDefault(null).findPlugin("unifyservice");
        }
        return unifyServiceInterface;
    }
    public static void loginUnify(final Activity activity, final int action, final HashMap<String, Object> params) {
        // Unlike most unify wrappers, login is deferred to closure59 on the API thread, and there
        // is no checkInit.
        sApiHandler.post(new IdsZenvidexClosure59(activity, params, action));
    }

    public static void getVerificationCodeUnify(final Activity activity, final String phone, final String verifyCodeType,final IdsZenvidexCallBack callback) {
        // Logged at error level on every call, whatever the outcome.
        Log.e(TAG, "getVerificationCodeUnify verifycodeType"+verifyCodeType);
        try {
            getUnifyLoginInterface().getVerificationCodeUnify(activity, phone, verifyCodeType, new IdsZenvidexClosure60(callback));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    public static void showBindPhoneDialogUnify(final Activity activity, final IdsZenvidexCallBack callBack) {
        // Also reached from showUnifyBindPhoneWhenInterceptPay during a refused guest payment.
        try {
            getUnifyLoginInterface().showBindPhoneDialog(activity, new IdsZenvidexClosure61(callBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * 游戏中修改绑定手机号和修改密码
     */
    public static void setModifyUserInfoListener(final ModifyUserInfoListener modifyUserInfoListener) {
        Log.d(TAG, "setModifyUserInfoListener ");
        try {
            // The game's listener is wrapped in closure62 before it goes to the unify plugin; it
            // is only registered once the plugin is reachable.
            getUnifyLoginInterface().setModifyUserInfoListener(new IdsZenvidexClosure62(modifyUserInfoListener));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void bindPhoneUnify(final Activity activity, final HashMap<String, Object> hashMap, final IdsZenvidexCallBack loginCallback) {
        // The phone wrappers share one pattern: the caller's map goes straight to the unify
        // plugin, the callback is wrapped in a closure, and any exception is logged without
        // notifying the callback.
        try {
            getUnifyLoginInterface().bindPhone(activity, hashMap, new IdsZenvidexClosure63(loginCallback));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void verifyOldPhoneUnify(final Activity activity, final HashMap<String, Object> hashMap,final IdsZenvidexCallBack loginCallback){
        try {
            getUnifyLoginInterface().verifyOldPhone(activity, hashMap, new IdsZenvidexClosure64(loginCallback));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void replacePhoneUnify(final Activity activity, final HashMap<String, Object> hashMap,final IdsZenvidexCallBack loginCallback){
        try {
            getUnifyLoginInterface().replacePhone(activity, hashMap, new IdsZenvidexClosure65(loginCallback));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void verifyIDViewUnify(final Activity activity, final IdsZenvidexCallBack idsZenvidexCallBack){

        // The closure is built before the try, so it exists even when the plugin call then fails.
        IdsZenvidexClosure66 callBack = new IdsZenvidexClosure66(idsZenvidexCallBack);
        try {
            getUnifyLoginInterface().verifyIDViewUnify(activity, callBack);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void verifyIDUnify(final Activity activity, final HashMap<String, Object> params, final IdsZenvidexCallBack idsZenvidexCallBack){

        // The params map goes to verifyID unchanged, and closure67 relays the result.
        IdsZenvidexClosure67 callBack = new IdsZenvidexClosure67(idsZenvidexCallBack);
        try {
            getUnifyLoginInterface().verifyID(activity, params, callBack);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    public static void showUserCenterUnify(final Activity activity) {
        try {
            // The user center opens synchronously with closure68, which carries no caller
            // callback.
            IdsZenvidexClosure68 callBack = new IdsZenvidexClosure68();
            getUnifyLoginInterface().showUserCenterUnify(activity, callBack);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    public static void switchAccountUnify(final Activity activity) {
        // Unlike the other unify wrappers, switching runs on the API thread through closure69
        // after checkInit.
        checkInit();
        sApiHandler.post(new IdsZenvidexClosure69(activity));
    }

    public static void logoutUnify(final Activity activity) {
        // Logout runs synchronously on the caller's thread; closure70 carries no caller callback.
        IdsZenvidexClosure70 callBack = new IdsZenvidexClosure70();
        try {
            getUnifyLoginInterface().logoutUnify(activity, callBack);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void setPasswordUnify(final Activity activity, final HashMap<String, Object> params, final IdsZenvidexCallBack idsZenvidexCallBack) {

        try {
            // The params map goes to setPassword unchanged, and closure71 relays the result.
            getUnifyLoginInterface().setPassword(activity, params, new IdsZenvidexClosure71(idsZenvidexCallBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    public static void showAlertPopUpUnify(final Activity activity,final IdsZenvidexCallBack callBack) {
        try {
            getUnifyLoginInterface().showAlertPopUpUnify(activity, new IdsZenvidexClosure72(callBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void setThirdLoginButtonHideUnify(final int listType) {
        try {
            // listType goes to the unify plugin unchanged; any exception is logged.
            getUnifyLoginInterface().setThirdLoginButtonHide(listType);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void getUserAccountUnify(final Activity activity, final UnifyLoginInfoListener userInfoAccountListener) {
        try {
            // closure73 turns the plugin result into UnifyLoginInfoListener calls.
            getUnifyLoginInterface().getUserAccountUnify(activity, new IdsZenvidexClosure73(userInfoAccountListener));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void getAgreementUnify(final Activity activity,final int action, final IdsZenvidexGenerCallBack idsZenvidexCallBack) {
        LogUtil.d(TAG, "action==> getAgreementUnify");
        try {
            // The action code selects the agreement, and closure74 relays the Object-typed result.
            getUnifyLoginInterface().getAgreementUnify(activity, action, new IdsZenvidexClosure74(idsZenvidexCallBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }



    public static void showAgreementUnify(final Activity activity, int agreementType) {
        LogUtil.d(TAG, "action==> getAgreementUnify");
        try {
            getUnifyLoginInterface().showAgreementUnify(activity, agreementType);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void showUserAgreementViewUnify(final Activity activity, boolean isHideCreat, final IdsZenvidexCallBack idsZenvidexCallBack) {
        try {
            getUnifyLoginInterface().showUserAgreementViewUnify(activity, isHideCreat, new IdsZenvidexClosure75(idsZenvidexCallBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Delegates with isHideCreat set to false.
     */
    public static void showUserAgreementViewUnify(Activity activity, IdsZenvidexCallBack idsZenvidexCallBack) {
        showUserAgreementViewUnify(activity, false, idsZenvidexCallBack);
    }

    public static void showUserSecretViewUnify(final Activity activity, boolean isHideCreat, final IdsZenvidexCallBack idsZenvidexCallBack) {
        try {
            // The secret view follows the agreement view's pattern, with closure76 relaying the
            // result.
            getUnifyLoginInterface().showUserSecretViewUnify(activity, isHideCreat, new IdsZenvidexClosure76(idsZenvidexCallBack));
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    public static void setUserdataTypeUnify(final int type){
        try {
            getUnifyLoginInterface().setUserdataTypeUnify(type);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /*********************************************LDSDK通知*****************************************************/


  static SdkNotify.SdkNotifyListener sdkNotifyListener = null;
    /**
     * Stores the listener in the package-private static field above; a later call replaces it, and
     * null clears it.
     */
    public static void setSdkNotifyListener(SdkNotify.SdkNotifyListener SdkNotifyListener) {
        sdkNotifyListener = SdkNotifyListener;
    }


    /******************************************去玩平台******************************************/

    public static void setmUserTaskCallback(final Activity activity, final IdsZenvidexCallBack idsZenvidexCallBack) {
        try {
            // The task callback is wrapped in closure77 and handed to the unify login plugin.
            getUnifyLoginInterface().setmUserTaskCallback(activity, new IdsZenvidexClosure77(idsZenvidexCallBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /******************************************积分墙******************************************/
    public static void finish(final Activity activity) {
        LogUtil.d(TAG, "finish");
        try {
            // The finish call goes to the unify service plugin, not the login plugin.
            getUnifyServiceInterface().onFinish(activity);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
    /********************************************消息通道*******************************************/

    public static void getUnreadMessageCount(final IdsZenvidexCallBack idsZenvidexCallBack) {
        LogUtil.d(TAG, "getUnreadMessageCount");
        try {
            // The count reaches the caller through closure78; a lookup or call failure is only
            // logged.
            getUnifyServiceInterface().getUnreadMessageCount(new IdsZenvidexClosure78(idsZenvidexCallBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void setUnReadMessageListener(final IdsZenvidexCallBack idsZenvidexCallBack) {
        LogUtil.d(TAG, "setUnReadMessageListener");
        try {
            getUnifyServiceInterface().setMessageChangeListener(new IdsZenvidexClosure79(idsZenvidexCallBack));
        } catch (Exception e) {
            // Failures here are logged as a one-line message rather than a stack trace.
            LogUtil.d(TAG, "e:" + e);
        }
    }

    public static void hideFloatMenu() {
        LogUtil.d(TAG, "hideFloatMenu");
        try {
            // The float menu and button calls go to the unify service plugin synchronously,
            // separate from the API-thread showFloatView and dismissFloatView above.
            getUnifyServiceInterface().hideMenuView();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void showFloatMenu(final Activity activity) {
        LogUtil.d(TAG, "showFloatMenu");
        try {
            getUnifyServiceInterface().showMenuView(activity);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void hideFloatButton() {
        LogUtil.d(TAG, "hideFloatButton");
        try {
            getUnifyServiceInterface().hide();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void showFloatButton(final Activity activity, int gravity,int offsetX, float offsetY) {
        LogUtil.d(TAG, "showFloatButton  position");
        try {
            // Gravity and offsets are passed unchanged; offsetX is an int while offsetY is a
            // float.
            getUnifyServiceInterface().show(activity, gravity , offsetX, offsetY);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void showFloatButton(final Activity activity) {
        LogUtil.d(TAG, "showFloatButton");
        try {
            getUnifyServiceInterface().show(activity);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void unifyServiceInit(final Activity activity, final HashMap<String, Object> params, final IdsZenvidexCallBack idsZenvidexCallBack){
        LogUtil.d(TAG, "unifyServiceInit");
        try {
            // Params go to the unify service plugin unchanged, and closure80 relays the result.
            getUnifyServiceInterface().unifyServiceInit(activity, params, new IdsZenvidexClosure80(idsZenvidexCallBack));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**********************************************推送*********************************************/

    public static void registerMsgChannel(Activity activity,final IdsZenvidexCallBack idsZenvidexCallBack,final MsgInterface.MsgParamsCallBack msgParamsCallBack){

        // The params callback is only attached when the messagechannel plugin is found;
        // startMsgService then handles the missing-plugin case.
        final MsgInterface msgInterface = getMsgInterface();
        if(msgInterface != null) {
            msgInterface.setMsgParamsCallBack(msgParamsCallBack);
        }
        startMsgService(msgInterface,activity,idsZenvidexCallBack);
    }

    public static void registerMsgChannel(final Activity activity,final IdsZenvidexCallBack idsZenvidexCallBack){
        // Same as the overload above but without a params callback.
        MsgInterface msgInterface = getMsgInterface();
        startMsgService(msgInterface,activity,idsZenvidexCallBack);
    }

    /**
     * The result is null-checked by its callers before use.
     */
    private static MsgInterface getMsgInterface(){
        return (MsgInterface) PluginManager.getDefault(null).findPlugin("messagechannel");
    }

    private static void startMsgService(MsgInterface msgInterface,Activity activity,final IdsZenvidexCallBack idsZenvidexCallBack){
        // With no plugin, a non-null callback gets onFailed with a fixed message; with a plugin,
        // results flow through closure81.
        if(msgInterface != null ){
            msgInterface.startService(activity, new IdsZenvidexClosure81(idsZenvidexCallBack));
        }else{
            if(idsZenvidexCallBack != null) {
                idsZenvidexCallBack.onFailed("Get msgChannel plugin fail...");
            }
        }
    }
    /**
     * Implemented by the game; setModifyUserInfoListener wraps it in closure62 for the unify
     * plugin.
     */
    public interface ModifyUserInfoListener{
        void modifyUserInfo(UnifyUserInfo userInfo , int action);
    }
}
