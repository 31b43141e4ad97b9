/*
 * Reports app analytics events (register, session start and end, consume, recharge, custom reports
 * and error logs) to stat endpoints, all through one process-wide instance. initApi must run
 * first: it stores the application context, builds the hardware and id/version beans and registers
 * a shutdown hook. Until then, checkInit makes every event call log and return. Each event calls
 * writeServerHardCode, which makes sure six server-side hardware strings are cached (fetching them
 * from "s/ua_e" when any is missing) and then posts the event's callback to the main thread. The
 * callback merges common fields with getCommondMap, validates them with CheckParamUtil and sends a
 * GET through onTrack. Session state (mPid, mSessionId, mSessionStartTime and the
 * LastBriskInfoRecorder record) is shared across calls: a confirmed start saves it, a confirmed
 * end clears it, and repairSessionEnd replays an end that was never confirmed.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedex.track.config.SDKConfig;
import com.calbedex.utils.ContextUtil;
import com.calbedex.utils.HttpClientHelper;
import com.calbedex.utils.HttpClientHelper.RequestResultListener;
import com.calbedex.utils.HttpClientHelper.ResponseResultObject;
import com.calbedex.utils.LogUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 主要的接口类
 *
 */
public final class CalbeDexAPI {
    /**
     * Main-looper handler; writeServerHardCode posts every ActionFinishListener through it, so
     * events are built and handed to onTrack on the main thread even when the hardware fetch
     * finishes in a network callback.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final String TAG = "CalbeDexAPI";

    /**
     * Sole instance; every static entry point reads and writes its fields, so the tracking state
     * is shared by the whole process.
     */
    private static CalbeDexAPI INSTANCE = new CalbeDexAPI();

    /**
     * Name of the private SharedPreferences file that caches the six hardware strings returned by
     * the server.
     */
    private static final String SHAREDPREFERENCES_KEY = "hardware_info_key";

    private CalbeDexAPI() {
    }

    private Context mApplicationContext;

    private HardwareBean HARDWARE_BEAN;

    private IDAndVersionBean IDANDVERSION_BEAN;

    /**
     * Becomes true only at the end of a successful initApi(ctx, appId); initApi and checkInit both
     * synchronize on this field's value before reading it.
     */
    private Boolean mInitSuccess = false;

    /**
     * Id set by setPid or taken from a session-start map; getCommondMap adds it as "pid" when an
     * event lacks one, and the session-end, resume and exit paths do nothing while it is null.
     */
    private String mPid;

    /**
     * Time-based id from getSessionId, sent as "int11" and persisted by saveSessionStartInfo so
     * that a later repaired end can reuse it.
     */
    private String mSessionId;
    /**
     * Millisecond start of the open session; null means no open session, so the session-end
     * senders skip sending while it is null.
     */
    private Long mSessionStartTime = null;

    /**
     * Keys read by doOpMap; the first three take effect only as non-empty Strings, and "worldid"
     * and "gid" only as Integers.
     */
    public static final String OP_MAP_KEY_APP_VERSION = "app_version";
    public static final String OP_MAP_KEY_CHANNEL_ID = "cid";
    public static final String OP_MAP_KEY_GPAK = "gpak";
    public static final String OP_MAP_KEY_WORLDID = "worldid";
    public static final String OP_MAP_KEY_GID = "gid";

    /**
     * Receives the result of every onTrack request; on success it records a session start or
     * clears the session after an end.
     */
    private TrackRequestResultListener mListener;

    /**
     * Chains through the three-argument overload to the base initApi, then overrides the bean's
     * sdk_version only when the argument is non-empty.
     */
    public static void initApi(Context ctx, String appId, String cid, String sdk_version) {
        initApi(ctx, appId, cid);
        if (!TextUtils.isEmpty(sdk_version)) {
            INSTANCE.IDANDVERSION_BEAN.sdk_version = sdk_version;
        }

        DefaultExceptionHandler.init(ctx);
    }

    /**
     * Runs the base init, then replaces the channel id only when cid is non-empty, and installs
     * DefaultExceptionHandler with the same context.
     */
    public static void initApi(Context ctx, String appId, String cid) {
        initApi(ctx, appId);
        if (!TextUtils.isEmpty(cid)) {
            INSTANCE.IDANDVERSION_BEAN.cid = cid;
        }
        DefaultExceptionHandler.init(ctx);
    }

    /**
     * Base initialisation, which does nothing once mInitSuccess is true. A null context or an
     * empty appId returns without setting the flag, so a later call can try again.
     */
    public static void initApi(Context ctx, String appId) {
        synchronized (INSTANCE.mInitSuccess) {
            if (INSTANCE.mInitSuccess) {
                return;
            }
            try {
                if (ctx == null) {
                    Log.e("DsTrackstat", " init CalbeDexAPI error !!!  context is null");
                    return;
                }
                // Only the application context is kept, so no Activity is held; preferences, beans
                // and reachability checks all use it.
                INSTANCE.mApplicationContext = ctx.getApplicationContext();
                //初始化记录
                LastBriskInfoRecorder.getInstance(INSTANCE.mApplicationContext);
                //app id
                if (TextUtils.isEmpty(appId)) {
                    Log.e("DsTrackstat", " init CalbeDexAPI error !!!  appId is null");
                    return;
                }
                //只检查必须的配置，不访问服务器
                SDKConfig.checkConfigIgnoreServer(INSTANCE.mApplicationContext);

                //初始化data monitor
                if (INSTANCE.mListener == null) {
                    // Created on every successful init path, not only in debug builds, so onTrack
                    // normally has a non-null mListener.
                    INSTANCE.mListener = new TrackRequestResultListener();
                }

                //初始化设备数据
                if (INSTANCE.HARDWARE_BEAN == null) {
                    // Beans are built only when absent, so a repeated attempt after a partial
                    // failure keeps the ones already created.
                    INSTANCE.initHardwareBean();
                }
                if (INSTANCE.IDANDVERSION_BEAN == null) {
                    INSTANCE.initIdAndVersionBean(appId);
                }
                if (SDKConfig.DEBUG_VERSION) {
                    LogUtil.i("DsTrackstat", " Invoke CalbeDexAPI initApi success ");
                }
                //上报本机信息
                INSTANCE.writeServerHardCode(null);

                //runtime的hook方法
                Runtime.getRuntime().addShutdownHook(onExitThread);

                // Set last, so an exception in any earlier step leaves the SDK uninitialised and
                // every later event call returns after checkInit logs.
                INSTANCE.mInitSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DsTrackstat", " init CalbeDexAPI error !!! ");
            }
        }
    }

    /**
     * 在本地没有结束数据
     */
    private void repairSessionEnd() {
        // A stored record means a session_start succeeded but no session_end success cleared it;
        // in that case an end event is rebuilt from the record and sent ahead of the new start.
        final LastBriskInfoRecorder.LastBriskInfoBean dataBean = LastBriskInfoRecorder.getInstance().getData();
        if (dataBean == null) {
            LogUtil.e("CalbeDexAPI", "not need repair SESSION_END");
        } else {
            LogUtil.e("CalbeDexAPI", "need repair SESSION_END!");
            //说明这里异常了，没有正常的结束
            INSTANCE.writeServerHardCode(new ActionFinishListener() {
                @Override
                public void actionFinish() {
                    // Online time in seconds from the record, for example start 1000 ms and submit
                    // 61000 ms gives 60.
                    Map dataMap = new HashMap();
                    //在线时长：s
                    dataMap.put("onlinetime", (int) (dataBean.submitTime - dataBean.startTime) / 1000);
                    dataMap = INSTANCE.getCommondMap(dataMap);
                    CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionEndParams(dataMap);
                    // Runs after validation and overwrites "int11" and "pid" with the stored
                    // session's values, so the end is reported for the old session rather than the
                    // current pid.
                    putSessionEndInfo(dataMap);
                    onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_END, dataMap);
                }
            });
        }
    }

    /**
     * Returns the init flag; it only logs the missing initApi call, and callers decide to return
     * early.
     */
    private static boolean checkInit() {
        synchronized (INSTANCE.mInitSuccess) {
            if (!INSTANCE.mInitSuccess) {
                Log.e("DsTrackstat", " init CalbeDexAPI error,forget to invoke initApi first??? ");
            }
            return INSTANCE.mInitSuccess;
        }
    }

    /**
     * 需要根据具体的渠道修改某些参数的值
     *
     * @param ctx
     * @param appId
     * @param cid
     * @param dataMap
     */
    public static void initApi(Context ctx, String appId, String cid, Map<String, Object> dataMap) {
        // Channel-specific init. doOpMap runs after the cid argument is applied, so a non-empty
        // "cid" in dataMap takes precedence; a null dataMap fails inside doOpMap.
        initApi(ctx, appId);
        if (!TextUtils.isEmpty(cid)) {
            INSTANCE.IDANDVERSION_BEAN.cid = cid;
        }
        INSTANCE.doOpMap(dataMap);
    }

    /**
     * 注册,异步执行
     *
     * @param dataMap
     */
    public static void onRegisterEvent(final Map<String, Object> dataMap) {
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                // The merged copy is sent as the register event; the caller's original map is
                // passed on unchanged to onSessionStartEvent, which merges it again for the
                // session start.
                Map dataMapCopy = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkRegisterParams(dataMapCopy);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_REGISTER, dataMapCopy);
                //注册成功后，需要执行SessionStart操作
                onSessionStartEvent(dataMap);
            }
        });
    }

    /**
     * 注册,异步执行
     *
     * @param pid
     */
    public static void onRegisterEvent(final String pid) {
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                // The pid is put before merging, so it wins over mPid in getCommondMap; the same
                // pid then starts the session and is stored there.
                Map dataMap = new HashMap();
                dataMap.put("pid", pid);
                dataMap = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkRegisterParams(dataMap);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_REGISTER, dataMap);
                //注册成功后，需要执行SessionStart操作
                onSessionStartEvent(pid);
            }
        });
    }

    /**
     * 登陆,异步执行
     *
     * @param dataMap
     */
    public static void onSessionStartEvent(final Map<String, Object> dataMap) {
        // The repair runs first and starts its own hardware-check chain, so a leftover session end
        // is queued before this start. A "pid" in the map becomes mPid and must be a String,
        // because it is cast.
        if (!checkInit()) {
            return;
        }
        //先要修复未end前的数据，与服务端_onSessionStartEvent操作无关
        INSTANCE.repairSessionEnd();
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map dataMapCopy = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionStartParams(dataMapCopy);
                Object pid = dataMapCopy.get("pid");
                if (pid != null) {
                    INSTANCE.setPid((String) pid);
                }
                // The session id is created when the callback runs, not when the call is made, and
                // is sent as "int11".
                INSTANCE.mSessionId = getSessionId();
                dataMapCopy.put("int11", INSTANCE.mSessionId);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_START, dataMapCopy);
            }
        });
    }

    /**
     * 登陆,异步执行
     *
     * @param pid
     */
    public static void onSessionStartEvent(final String pid) {
        // The pid is stored before any asynchronous work, so onResume, onPause and the session-end
        // calls can use it even if this start is never confirmed.
        if (!checkInit()) {
            return;
        }
        //保存起来
        INSTANCE.setPid(pid);
        //先要修复未end前的数据，与服务端_onSessionStartEvent操作无关
        INSTANCE.repairSessionEnd();
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map dataMap = new HashMap();
                dataMap.put("pid", pid);
                dataMap = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionStartParams(dataMap);
                INSTANCE.mSessionId = getSessionId();
                dataMap.put("int11", INSTANCE.mSessionId);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_START, dataMap);
            }
        });
    }

    /**
     * Re-sends a session start for the stored pid on a worker thread. onTrack's wrapper already
     * notifies mListener; this listener adds another call only in debug builds, for successful
     * non-null results.
     */
    public static void onResume() {
        //因为访问网络等耗时操作，所以放入子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                INSTANCE.onSessionStartEvent(new RequestResultListener() {
                    @Override
                    public void requestResultEvent(String url, boolean success, ResponseResultObject result) {
                        //onResume操作只在成功后才回调
                        if (SDKConfig.DEBUG_VERSION) {
                            if (success && result != null) {
                                INSTANCE.mListener.requestResultEvent(url, success, result);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Ends the session on a worker thread through the variant that waits for the hardware fetch
     * and the end request.
     */
    public static void onPause() {
        //因为会有访问网络
        new Thread(new Runnable() {
            @Override
            public void run() {
                onSessionEndEvent_Block();
            }
        }).start();
    }

    /**
     * 登陆或者是恢复执行
     *
     * @param listener
     */
    protected static void onSessionStartEvent(final RequestResultListener listener) {
        // Resume start, which needs a stored mPid. The start time is set while the request is
        // built, before the server replies, so a pause right after still has a time to compute
        // online seconds from; a confirmed start resets it again.
        if (!checkInit()) {
            return;
        }
        if (INSTANCE.mPid == null) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map dataMap = new HashMap();
                dataMap.put("pid", INSTANCE.mPid);
                INSTANCE.mSessionStartTime = System.currentTimeMillis();
                dataMap = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionStartParams(dataMap);
                INSTANCE.mSessionId = getSessionId();
                dataMap.put("int11", INSTANCE.mSessionId);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_START, dataMap, listener);
            }
        });
    }

    /**
     * Twelve digits of two-digit year, month, day, hour, minute and second in the default locale;
     * two starts within the same second get the same id.
     */
    private static String getSessionId() {
        return new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * Replaces any earlier record with the current pid and session id; String.valueOf turns a null
     * pid into the text "null". repairSessionEnd and putSessionEndInfo read this record.
     */
    static void saveSessionStartInfo() {
        LastBriskInfoRecorder.getInstance().clearData();
        //保存现有数据
        LastBriskInfoRecorder.getInstance().saveStartTimeData(String.valueOf(INSTANCE.mPid), INSTANCE.mSessionId);
    }

    /**
     * Copies the stored session id and pid into the map only when a record exists; otherwise
     * whatever "int11" and "pid" the map already holds are kept.
     */
    private static void putSessionEndInfo(Map<String, Object> dataMap) {
        LastBriskInfoRecorder.LastBriskInfoBean dataBean = LastBriskInfoRecorder.getInstance().getData();
        if (dataBean != null) {
            dataMap.put("int11", dataBean.sessionId);
            dataMap.put("pid", dataBean.pid);
        }
    }


    /**
     * 消费
     *
     * @param dataMap
     */
    public static void onConsumeEvent(final Map<String, Object> dataMap) {
        // Consume event; the caller's map is merged into a new map, validated with the consume
        // rules and sent to the consume path.
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map dataMapCopy = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkConsumeParams(dataMapCopy);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_CONSUME, dataMapCopy);
            }
        });
    }

    /**
     * 储值
     *
     * @param dataMap
     */
    public static void onRechargeEvent(final Map<String, Object> dataMap) {
        // Recharge event, handled the same way as consume but with the recharge checks and path.
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map dataMapCopy = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkRechargeParams(dataMapCopy);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_RECHARGE, dataMapCopy);
            }
        });
    }

    /**
     * 登出或者是停止执行
     *
     * @param dataMap
     */
    public static void onSessionEndEvent(final Map<String, Object> dataMap) {
        // Sends only while mSessionStartTime is non-null and does not clear it itself;
        // TrackRequestResultListener clears it when the server confirms the end.
        if (!checkInit()) {
            return;
        }
        if (INSTANCE.mPid == null) {
            LogUtil.e("CalbeDexAPI", "pid is null,return ");
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                if (INSTANCE.mSessionStartTime != null) {
                    Map dataMapCopy = INSTANCE.getCommondMap(dataMap);
                    CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionEndParams(dataMapCopy);
                    putSessionEndInfo(dataMapCopy);
                    onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_END, dataMapCopy);
                }
            }
        });
    }

    /**
     * 登出或者是停止执行
     */
    public static void onSessionEndEvent(final Integer onLineTime) {
        // Same as the map variant, but the online time comes from the caller, and a null Integer
        // is put as is.
        if (!checkInit()) {
            return;
        }
        if (INSTANCE.mPid == null) {
            LogUtil.e("CalbeDexAPI", "pid is null,return ");
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                if (INSTANCE.mSessionStartTime != null) {
                    Map dataMap = new HashMap();
                    dataMap.put("onlinetime", onLineTime);
                    dataMap = INSTANCE.getCommondMap(dataMap);
                    CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionEndParams(dataMap);
                    putSessionEndInfo(dataMap);
                    onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_END, dataMap);
                }
            }
        });
    }

    /**
     * 登出或者是停止执行,阻塞
     */
    static void onSessionEndEvent_Block() {
        // The waiting happens on a new thread, so the caller returns at once. Any exception in the
        // waits or the send is swallowed, and the stop is silent.
        if (!checkInit()) {
            return;
        }
        if (INSTANCE.mPid == null) {
            LogUtil.e("CalbeDexAPI", "pid is null,return ");
            return;
        }
        //需要上传本机信息数据
        final Future future = INSTANCE.writeServerHardCode(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (future != null) {
                        future.get();
                    }
                    if (INSTANCE.mSessionStartTime != null) {
                        Map dataMap = new HashMap();
                        // The elapsed milliseconds are cast to int, then divided and truncated;
                        // for example a start at 10000 ms and now 95500 ms gives 85.
                        int onLineTime = (int) (System.currentTimeMillis() - INSTANCE.mSessionStartTime) / 1000;
                        dataMap.put("onlinetime", onLineTime);
                        dataMap = INSTANCE.getCommondMap(dataMap);
                        CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkSessionEndParams(dataMap);
                        putSessionEndInfo(dataMap);
                        Future f = onTrack(INSTANCE.mApplicationContext, checkResult, URL_SESSION_END, dataMap);
                        //立即清空，以免异常后，重复发送
                        INSTANCE.mSessionStartTime = null;
                        // The start time was cleared just before this, so an exception or another
                        // pause while waiting on the end request cannot resend the same end.
                        if (f != null) {
                            f.get();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    //  以下开始是系统任务

    /**
     * 自定义上报,异步执行
     *
     * @param dataMap
     */
    public static void onReportEvent(final Map<String, Object> dataMap) {
        // Custom report; the caller's map is merged and checked with the report rules before it is
        // sent to the report path.
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                Map dataMapCopy = INSTANCE.getCommondMap(dataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkReportParams(dataMapCopy);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_REPORT, dataMapCopy);
            }
        });
    }

    /**
     * Action report with no extra fields.
     */
    public static void onActionReportEvent(Integer actionId) {
        onActionReportEvent(actionId, null);
    }

    /**
     * "action_id" is put first, so an "action_id" entry in dataMap replaces the argument.
     */
    public static void onActionReportEvent(final Integer actionId, final Map<String, Object> dataMap) {
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                HashMap newDataMap = new HashMap();
                newDataMap.put("action_id", actionId);
                if (dataMap != null) {
                    newDataMap.putAll(dataMap);
                }
                Map dataMapCopy = INSTANCE.getCommondMap(newDataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkReportParams(dataMapCopy);
                onTrack(INSTANCE.mApplicationContext, checkResult, URL_REPORT, dataMapCopy);
            }
        });
    }

    /**
     * Runs on the calling thread without waiting for the hardware fetch. The validation result is
     * ignored, and the request goes through _requestData to the error-log path with no
     * reachability check.
     */
    public static void onErrorReportEvent(final Integer actionId, final Map<String, Object> dataMap) {
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(null);

        final Map<String, Object> newDataMap = new HashMap<String, Object>();
        newDataMap.put("action_id", actionId);
        if (dataMap != null) {
            newDataMap.putAll(dataMap);
        }
        final Map<String, Object> dataMapCopy = INSTANCE.getCommondMap(newDataMap);
        CheckParamUtil.checkReportParams(dataMapCopy);
        HttpClientHelper._requestData(URL_ERROR_LOG, false, "GET", dataMapCopy);
    }

    /**
     * Reports a path event; the given context, not the stored one, is used for the reachability
     * check.
     */
    public static void onPathReportEvent(final Context context, final String eventPath) {
        if (!checkInit()) {
            return;
        }
        //需要上传本机信息数据
        INSTANCE.writeServerHardCode(new ActionFinishListener() {
            @Override
            public void actionFinish() {
                HashMap newDataMap = new HashMap();
                newDataMap.put("event_path", eventPath);
                Map dataMapCopy = INSTANCE.getCommondMap(newDataMap);
                CheckParamUtil.CheckResult checkResult = CheckParamUtil.checkReportParams(dataMapCopy);
                onTrack(context, checkResult, URL_REPORT, dataMapCopy);
            }
        });
    }


    /**
     * Called from the shutdown hook; does nothing until a pid is known.
     */
    public static void onExitEvent(Context context) {
        if (INSTANCE.mPid != null) {
            onSessionEndEvent_Block();
        }
    }

    /**
     * Returns null when the server is unreachable or validation fails, otherwise the request's
     * future. The wrapper notifies mListener first, then the caller's listener. Debug builds show
     * a Toast on a validation failure, using ctx.
     */
    private static Future onTrack(Context ctx, CheckParamUtil.CheckResult result,
                                  String path, Map<String, Object> dataMap, final RequestResultListener listener) {
        if (!ContextUtil.isServerReachable(ctx)) {
            LogUtil.e("DsTrackstat", " check your network !!! ");
            return null;
        }
        if (result.result) {
            return HttpClientHelper.requestData(path, "GET", dataMap, new RequestResultListener() {
                @Override
                public void requestResultEvent(String url, boolean success, ResponseResultObject result) {
                    // mListener 只在调试模式下创建
                    if (INSTANCE.mListener != null) {
                        INSTANCE.mListener.requestResultEvent(url, success, result);
                    }
                    if (listener != null) {
                        listener.requestResultEvent(url, success, result);
                    }
                }
            });
        } else {
            if (SDKConfig.DEBUG_VERSION) {
                Toast.makeText(ctx, "local check fail : " + result.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    /**
     * The variant without a listener, used by most events: a validation failure is only logged at
     * debug level, and mListener is passed straight to the request.
     */
    private static Future onTrack(Context ctx, CheckParamUtil.CheckResult result,
                                  String path, Map<String, Object> dataMap) {
        if (!ContextUtil.isServerReachable(ctx)) {
            LogUtil.d("DsTrackstat", " check your network !!! ");
            return null;
        }
        if (result.result) {
            return HttpClientHelper.requestData(path, "GET", dataMap, INSTANCE.mListener);
        } else {
            LogUtil.d("DsTrackstat", "local check fail : " + result.errorMsg);
        }
        return null;
    }

    /**
     * Each key takes effect only when its value has the expected type; anything else is ignored.
     * dataMap is dereferenced directly, so null throws a NullPointerException.
     */
    private void doOpMap(Map<String, Object> dataMap) {
        Object app_version = dataMap.get(OP_MAP_KEY_APP_VERSION);
        if (app_version != null && app_version instanceof String) {
            String app_version_str = (String) app_version;
            if (!TextUtils.isEmpty(app_version_str)) {
                INSTANCE.IDANDVERSION_BEAN.app_version = app_version_str;
            }
        }

        Object cid = dataMap.get(OP_MAP_KEY_CHANNEL_ID);
        if (cid != null && cid instanceof String) {
            String cid_str = (String) cid;
            if (!TextUtils.isEmpty(cid_str)) {
                INSTANCE.IDANDVERSION_BEAN.cid = cid_str;
            }
        }
        Object gpak = dataMap.get(OP_MAP_KEY_GPAK);
        if (gpak != null && gpak instanceof String) {
            String gpak_str = (String) gpak;
            if (!TextUtils.isEmpty(gpak_str)) {
                INSTANCE.IDANDVERSION_BEAN.gpak = gpak_str;
            }
        }
        Object worldid = dataMap.get(OP_MAP_KEY_WORLDID);
        if (worldid != null && worldid instanceof Integer) {
            Integer worldid_int = (Integer) worldid;
            INSTANCE.IDANDVERSION_BEAN.worldid = worldid_int;
        }
        Object gid = dataMap.get(OP_MAP_KEY_GID);
        if (gid != null && gid instanceof Integer) {
            Integer gid_int = (Integer) gid;
            INSTANCE.IDANDVERSION_BEAN.gid = gid_int;
        }
    }

    private void setPid(String pid) {
        mPid = pid;
    }

    /**
     * The server values are fetched if any of the six cached strings is null or empty; otherwise
     * the cached values are used. Only the fetch path returns a non-null future. afl runs only
     * after a successful fetch or on a cache hit, so on a failed fetch the event that depends on
     * it is not sent.
     */
    private Future writeServerHardCode(final ActionFinishListener afl) {
        final SharedPreferences sp = mApplicationContext.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
        String device_brand_server = sp.getString("device_brand", null);
        String device_model_server = sp.getString("device_model", null);
        String resolution_server = sp.getString("resolution", null);
        String os_server = sp.getString("os", null);
        String os_version_server = sp.getString("os_version", null);
        String operators_server = sp.getString("operators", null);

        if (TextUtils.isEmpty(device_brand_server) ||
                TextUtils.isEmpty(device_model_server) ||
                TextUtils.isEmpty(resolution_server) ||
                TextUtils.isEmpty(os_server) ||
                TextUtils.isEmpty(os_version_server) ||
                TextUtils.isEmpty(operators_server)) {
            //没有本地参数，需要调用接口获取这些服务器记录的硬件信息
            LogUtil.d("DsTrackstat", " local hardware data not exist! fetch data from network! ");
            Map<String, Object> dataMap = new HashMap<String, Object>();
            //没有数据
            StringBuilder sb = new StringBuilder();
            // The POST field "p" holds the six local values joined by commas, in the order brand,
            // model, resolution, os, os version, operators.
            sb.append(INSTANCE.HARDWARE_BEAN.device_brand)
                    .append(',')
                    .append(INSTANCE.HARDWARE_BEAN.device_model)
                    .append(',')
                    .append(INSTANCE.HARDWARE_BEAN.resolution)
                    .append(',')
                    .append(INSTANCE.HARDWARE_BEAN.os)
                    .append(',')
                    .append(INSTANCE.HARDWARE_BEAN.os_version)
                    .append(',')
                    .append(INSTANCE.HARDWARE_BEAN.operators);
            LogUtil.d("DsTrackstat", " post data :" + sb.toString());
            dataMap.put("p", sb.toString());
            return HttpClientHelper.requestData("s/ua_e", "POST", dataMap, new RequestResultListener() {
                @Override
                public void requestResultEvent(String url, boolean success, ResponseResultObject result) {
                    if (success && result.error_code == 0) {
                        //成功了
                        LogUtil.d("DsTrackstat", " fetch hardware data success " + result.jsonStr);
                        //返回内容为逗号分隔的硬件信息
                        try {
                            // The reply is URL-decoded and split on commas, and six fields are
                            // read in the same order. A reply with fewer fields throws, so nothing
                            // is saved and afl is not run.
                            String decodeData = URLDecoder.decode(result.resultContent, "utf-8");
                            String[] datas = decodeData.split(",");
                            INSTANCE.HARDWARE_BEAN.device_brand_server = datas[0];
                            INSTANCE.HARDWARE_BEAN.device_model_server = datas[1];
                            INSTANCE.HARDWARE_BEAN.resolution_server = datas[2];
                            INSTANCE.HARDWARE_BEAN.os_server = datas[3];
                            INSTANCE.HARDWARE_BEAN.os_version_server = datas[4];
                            INSTANCE.HARDWARE_BEAN.operators_server = datas[5];
                            //保存起来
                            SharedPreferences.Editor ee = sp.edit();
                            ee.putString("device_brand", INSTANCE.HARDWARE_BEAN.device_brand_server);
                            ee.putString("device_model", INSTANCE.HARDWARE_BEAN.device_model_server);
                            ee.putString("resolution", INSTANCE.HARDWARE_BEAN.resolution_server);
                            ee.putString("os", INSTANCE.HARDWARE_BEAN.os_server);
                            ee.putString("os_version", INSTANCE.HARDWARE_BEAN.os_version_server);
                            ee.putString("operators", INSTANCE.HARDWARE_BEAN.operators_server);
                            // commit writes synchronously, so the cache is in place before the
                            // callback is posted.
                            ee.commit();
                            //让调用方自行处理这里的问题，回调通知下就行
                            if (afl != null) {
                                // Posted to the main looper, so the event is built on the main
                                // thread rather than in the network callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        afl.actionFinish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (SDKConfig.DEBUG_VERSION) {
                                LogUtil.e("DsTrackstat", "decode data error happen " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    } else {
                        LogUtil.e("DsTrackstat", " fetch hardware data fail !!! " + result.jsonStr);
                    }
                }
            });
        } else {
            //已经有保存了的值
            INSTANCE.HARDWARE_BEAN.device_brand_server = device_brand_server;
            INSTANCE.HARDWARE_BEAN.device_model_server = device_model_server;
            INSTANCE.HARDWARE_BEAN.resolution_server = resolution_server;
            INSTANCE.HARDWARE_BEAN.os_server = os_server;
            INSTANCE.HARDWARE_BEAN.os_version_server = os_version_server;
            INSTANCE.HARDWARE_BEAN.operators_server = operators_server;
            //让调用方自行处理这里的问题，回调通知下就行
            if (afl != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        afl.actionFinish();
                    }
                });
            }
        }
        return null;
    }

    private void initHardwareBean() {
        // Built from the application context set by initApi.
        HARDWARE_BEAN = new HardwareBean(INSTANCE.mApplicationContext);
    }

    private void initIdAndVersionBean(String consumerkey) {
        // consumerkey holds the appId given to initApi.
        IDANDVERSION_BEAN = new IDAndVersionBean(INSTANCE.mApplicationContext);
        IDANDVERSION_BEAN.consumerkey = consumerkey;
    }

    /**
     * 合并硬件参数、网络参数、版本参数与传入的数据
     */
    private Map<String, Object> getCommondMap(Map<String, Object> dataMap) {
        // Merge order is hardware, then a new NetworkStateBean, then id/version, then caller data;
        // later puts win, so caller keys override common fields. The result is always a new map,
        // and the caller's map is left unchanged.
        Map<String, Object> tempDataMap = new HashMap<String, Object>();
        tempDataMap.putAll(INSTANCE.HARDWARE_BEAN.getMap());
        tempDataMap.putAll(new NetworkStateBean(INSTANCE.mApplicationContext).getMap());
        tempDataMap.putAll(INSTANCE.IDANDVERSION_BEAN.getMap());
        if (dataMap != null && dataMap.size() > 0) {
            tempDataMap.putAll(dataMap);
        }
        // mPid fills "pid" only when the merged map has no non-null value for it.
        if (INSTANCE.mPid != null && tempDataMap.get("pid") == null) {
            tempDataMap.put("pid", INSTANCE.mPid);
        }
        return tempDataMap;
    }

    /**
     * Called on the main thread once the server hardware values are available.
     */
    private interface ActionFinishListener {
        public void actionFinish();
    }

    /**
     * Called when a session start is confirmed; session-end senders need this to be non-null.
     */
    static void setSessionStartTime() {
        INSTANCE.mSessionStartTime = System.currentTimeMillis();
    }

    /**
     * A branch runs only when the lowercased url argument equals a path constant. A confirmed
     * start records its time and saves the session so a lost end can be repaired; a confirmed end
     * clears both.
     */
    static class TrackRequestResultListener implements RequestResultListener {

        @Override
        public void requestResultEvent(String url, boolean success, ResponseResultObject result) {
            LogUtil.d(TAG, "result=== " + result.url + " " + result.jsonStr);
            if (success && result != null && result.error_code == 0) {
                //成功
                if (URL_SESSION_START.equals(url.toLowerCase())) {
                    //登陆或者开始
                    LogUtil.i(TAG, "report session_start success ");
                    CalbeDexAPI.setSessionStartTime();
                    //保存进度，以便异常情况下补录END
                    CalbeDexAPI.saveSessionStartInfo();
                } else if (URL_SESSION_END.equals(url.toLowerCase())) {
                    //登出或者结束
                    LogUtil.i(TAG, "report session_end success ");
                    LogUtil.d(TAG, "report SESSION_END success,clear saveSessionInfo ");
                    // Clearing the time and the record stops later session-end calls from
                    // resending and stops the next start from repairing this session.
                    INSTANCE.mSessionStartTime = null;
                    LastBriskInfoRecorder.getInstance().clearData();
                }
            }
        }
    }

    //=========下面开始定义地址==============================

    //注册
    private static final String URL_REGISTER = "stat/register";

    //登陆或者开始
    private static String URL_SESSION_START = "stat/session_start";
    //登出或者结束
    private final static String URL_SESSION_END = "stat/session_end";
    //消费
    private static final String URL_CONSUME = "stat/consume";
    //储值
    private static final String URL_RECHARGE = "stat/recharge";

    //自定义上报
    private static final String URL_REPORT = "stat/report";

    //异常log
    private static final String URL_ERROR_LOG = "stat/error_log";


    //=======定义常量key====================
    private static final String SESSION_ID = "int11";


    /**
     * Registered once as a shutdown hook by initApi. It ends the session through the variant that
     * waits on a new thread, and only when a pid is known.
     */
    private static Thread onExitThread = new Thread() {

        @Override
        public void run() {
            LogUtil.d("DsTrackstat", "onExitThread");
            onExitEvent(INSTANCE.mApplicationContext);
        }
    };


}
