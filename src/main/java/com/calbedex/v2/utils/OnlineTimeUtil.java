/*
 * Tracks how long the app stays in use by sending heartbeat reports for each session. init opens
 * the local store and the preferences, fetches a server config on a new thread, and resends any
 * reports the store still holds; it must run before startSession, which returns early otherwise. A
 * started session runs a scheduled task that updates the session bean and hands it to heartport.
 * heartport writes each request to the store, posts it on a single-thread executor, and deletes
 * the stored row only on an OK response. Callbacks registered by onCreate start a session when the
 * first activity starts and finish it when the last one stops.
 */
package com.calbedex.v2.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.handler.AssembleHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.model.OnlineTimeConfigBean;
import com.calbedex.v2.model.OnlineTimeSessionBean;
import com.calbedex.v2.model.UserParamBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OnlineTimeUtil {

    private static String TAG = "Dlog-OnlineTimeUtil";

    //在线时长 插入数据库待发送心跳 数据
    private OnlineTimeSqliteUtil sqlUtil;

    /**
     * Created on the first getInstance call and reused afterwards; being public, it can also be
     * read or replaced directly.
     */
    public static OnlineTimeUtil singleInstance;

    //在线时长配置
    private OnlineTimeConfigBean onlineTimeConfigBean;
    //在线时长 缓存本地配置
    private static String PREFERENCES_SESSION_KEY = "local_heartbeat_config";
    private static String PREFERENCES_SESSION = "preferences_heartbeat";
    //在线时长 持久化缓存本地配置
    private SharedPreferences mUserPreferences;
    /**
     * Set at the end of init; startSession and finishSession do nothing until it is true.
     */
    private boolean isInitSuccess;
    /**
     * Holds the running session and is null between sessions: finishSession clears it and
     * startSession creates a new one.
     */
    private OnlineTimeSessionBean sessionBean;

    //上报数据 线程池
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Created anew by each startSession and shut down by finishSession.
     */
    private ScheduledExecutorService service;


    //前台 Activity 计数，用于判断应用整个生命周期
    private int mActivityCount = 0;

    public static OnlineTimeUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new OnlineTimeUtil();
        }
        return singleInstance;
    }

    public void init(final Context context) {
        sqlUtil = new OnlineTimeSqliteUtil(context);
        // Assigned before the config thread starts, because that thread saves the fetched config
        // through this object.
        mUserPreferences = context.getSharedPreferences(PREFERENCES_SESSION, Context.MODE_PRIVATE);
        //初始化，获取当前游戏配置
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getHeartbeatConfig(context);
            }
        };
        // The config fetch does blocking network I/O, so it runs on its own thread, while the
        // resend below runs on the caller's thread.
        new Thread(runnable).start();

        //数据补发
        reportCacheData(context);

        // Set regardless of whether the config fetch has finished or failed, so sessions can start
        // without a server config.
        isInitSuccess = true;
    }

    /**
     * 在线时长数据补发
     */
    private void reportCacheData(final Context context) {
        if (sqlUtil == null) {
            return;
        }
        try {
            ArrayList<OnlineTimeSessionBean.CacheDataBean> lists = sqlUtil.getLocalValidData();
            LogUtil.d(TAG, "localValidData().count: " + lists.size());
            for (OnlineTimeSessionBean.CacheDataBean bean : lists) {
                // Each cached row is posted in turn on the calling thread. For example, with three
                // rows where the second fails, the first and third are deleted and the second
                // stays for the next init.
                if (HttpClientRequest.heartbeatReportRequestData(context, "POST", bean.data).responseState
                        == HttpClientRequest.ResponseWrapper.OK) {
                    LogUtil.i(TAG, "report request success " + bean.duration);
                    // Rows are keyed by the session id and duration pair that heartport wrote them
                    // with.
                    deletReportData(bean.sessionId, bean.duration);
                } else {
                    LogUtil.i(TAG, "report request fail " + bean.duration);
                }

            }
        } catch (Exception e) {
            // An exception ends the loop, and rows not yet sent stay stored.
            e.printStackTrace();
        }
    }


    /**
     * 开始游戏
     */
    public void startSession(final Context context) {
        LogUtil.d(TAG, "=== startSession...");
        final UserParamBean bean = InitParamHandler.getUserParamBean();
        if (!isInitSuccess || bean == null || TextUtils.isEmpty(bean.getvUsersid())) {
            //区分打印结果
            LogUtil.d(TAG, "isInitSuccess: " + isInitSuccess);
            if (bean == null) {
                LogUtil.d(TAG, "bean == null");
            }
            if (bean != null && TextUtils.isEmpty(bean.getvUsersid())) {
                LogUtil.d(TAG, "getvUsersid is null");
            }
            return;
        }

        // Finishing the old session sends its last heartbeat and sets sessionBean to null, so the
        // next check always creates a fresh bean.
        if (null != sessionBean) {
            finishSession(context);
        }
        if (null == sessionBean) {
            sessionBean = new OnlineTimeSessionBean(context);
        }

        // If the new bean is already stopped, no schedule is created.
        if (sessionBean.isStop) {
            LogUtil.d(TAG, "sessionBean.isStop is true.");
            return;
        }

        //心跳上报管理，开启
        service = Executors.newScheduledThreadPool(2);
        //定时任务
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread at a period read once from getIntervalTime when
                // scheduling. heartport only queues the send, so a slow request does not hold up
                // the next tick.
                sessionBean.updateHeartbeatInfo();
                heartport(context, sessionBean);
            }
        };
        //按固定速率执行，立即开始，间隔由配置决定
        service.scheduleAtFixedRate(task, 0, sessionBean.getIntervalTime(), TimeUnit.SECONDS);
    }


    /**
     * 上报心跳接口
     */
    private void heartport(final Context context, final OnlineTimeSessionBean bean) {
        if (null == bean) {
            return;
        }
        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                LinkedHashMap<String, Object> params = AssembleHandler.getHeartBeatReportMap(bean);
                // A null result skips both the store write and the request.
                Object data = isEmptyHandler.heartbeatSessionIsEmpty(params);
                if (data == null) {
                    Log.d(TAG, "data is null");
                    return;
                }
                //用 arrays 包装一下，方便上报
                ArrayList<LinkedHashMap<String, Object>> arrays = new ArrayList<>();
                arrays.add(params);
                // The single map is wrapped in a list and serialized as UTF-8 through
                // getRequestData.
                String requestData = HttpClientRequest.getRequestData(arrays, "UTF-8").toString();

                final String sessionId = bean.sessionId;
                // Captured once so the insert and the later delete use the same key; the cast to
                // int drops anything beyond int range.
                final int duration = (int) bean.bootTimeLong;
                // Writing before sending means a failed or interrupted send leaves a row for
                // reportCacheData to resend on the next init.
                writeReportDataToSql(sessionId, duration, requestData);

                // On any response other than OK, the row stays in the store.
                if (HttpClientRequest.heartbeatReportRequestData(context, "POST", requestData).responseState
                        == HttpClientRequest.ResponseWrapper.OK) {
                    LogUtil.i(TAG, "request success " + bean.bootTimeLong);
                    deletReportData(sessionId, duration);
                } else {
                    LogUtil.i(TAG, "request fail " + bean.bootTimeLong);
                }
            }
        });
    }

    /**
     * 发送前写入数据库，用于补发
     */
    private void writeReportDataToSql(String sessionId, int duration, String data) {
        if (sqlUtil != null) {
            sqlUtil.insertData(sessionId, duration, data);
        }
    }


    /**
     * 上报成功，删除数据库补发数据
     */
    private void deletReportData(String sessionId, int duration) {
        if (sqlUtil != null) {
            sqlUtil.delete(sessionId, duration);
        }
    }


    //结束游戏
    public void finishSession(Context context) {
        LogUtil.d(TAG, "=== finishSession...");
        // Does nothing before init, or when no session is running, so repeated calls are harmless.
        if (!isInitSuccess || sessionBean == null) {
            return;
        }
        //销毁心跳上报管理
        if (service != null) {
            // shutdown stops future ticks but lets a tick that is already running finish.
            service.shutdown();
        }
        //未停止时，结束一次游戏时长计算并上报
        if (!sessionBean.isStop) {
            // Closes the session's timing, then sends it through the same store-then-send path as
            // a regular tick.
            sessionBean.finishHeartbeat();
            heartport(context, sessionBean);
        }
        // Cleared so that the next startSession builds a fresh bean.
        sessionBean = null;
    }


    //获取心跳配置
    private void getHeartbeatConfig(final Context context) {
        String heartbeatConfigUrl = SDKConfig.getHeartbeatConfigUrl(context);
        BufferedReader in = null;
        String currentCtr = "";
        try {
            URL url = new URL(heartbeatConfigUrl);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            //打印响应头
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            Set<String> keys = headerFields.keySet();
            for (String key : keys) {
                List<String> strings = headerFields.get(key);
                // Every response header is printed to standard output.
                System.out.println(key + "--->" + strings);
            }
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators.
                currentCtr += line;
            }
        } catch (Exception e) {
            // A failed fetch leaves currentCtr empty or partly read.
            LogUtil.e("Dsv2Trackstat", "getHeartbeatConfig fail ==> " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // With an empty body, the live session and the cached preference are left unchanged.
        if (TextUtils.isEmpty(currentCtr)) {
            return;
        }
        // The body is decrypted before it is parsed as JSON.
        String currentGameJson = RSAUtil.decrypt(currentCtr);
        //解析配置
        onlineTimeConfigBean = OnlineTimeConfigBean.jsonToOnlineTimeConfigBean(currentGameJson);
        // Only the current game's section of the config is applied and cached.
        updateHeartbeatConfigByServerConfig(context, onlineTimeConfigBean.getCurrentGameConfig());
    }

    /**
     * 根据服务器配置控制心跳管理
     */
    private void updateHeartbeatConfigByServerConfig(Context context, OnlineTimeConfigBean.NormalBean currentGameConfig) {
        //更新最新配置
        if (null != sessionBean) {
            sessionBean.isStop = currentGameConfig.isStop;
            // The running schedule keeps the period it was created with and does not read this
            // value again.
            sessionBean.setIntervalTime(currentGameConfig.getIntervalTime());
            if (sessionBean.isStop) {
                // isStop is already true here, so finishSession cancels the schedule and clears
                // the bean but skips the final heartbeat.
                finishSession(context);
            }
        }
        //缓存到本地
        SharedPreferences.Editor editor = mUserPreferences.edit();
        editor.putString(PREFERENCES_SESSION_KEY, currentGameConfig.toJsonString());
        // commit writes synchronously, which is acceptable here because this runs on the config
        // thread.
        editor.commit();
    }

    /**
     * 获取本地配置参数
     */
    public OnlineTimeConfigBean.NormalBean getLocalConfig(Context context) {
        JSONObject localConfigJson = null;
        try {
            String localConfigJsonStr = mUserPreferences.getString(PREFERENCES_SESSION_KEY, "");
            // With nothing cached, the empty string fails to parse; the exception is caught and
            // NormalBean receives null. Before init, mUserPreferences is null, and the resulting
            // exception is caught the same way.
            localConfigJson = new JSONObject(localConfigJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new OnlineTimeConfigBean.NormalBean(localConfigJson);
    }


    /**
     * 获取 app 整个生命周期，用于管理心跳
     */
    public void onCreate(Application app) {
        // Each call adds another set of callbacks, so it should be called once per Application.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                ++mActivityCount;
                // Only the change from 0 to 1 starts a session. If activity A is running (1), B
                // starts (2) and A stops (1), the session carries on without a restart.
                if (mActivityCount == 1) {
                    LogUtil.d(TAG, "onActivityStarted()-> loginOnApplication -> startSession");
                    startSession(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                --mActivityCount;
                // The count reaches 0 only when no started activity remains, which ends the
                // session.
                if (mActivityCount == 0) {
                    LogUtil.d(TAG, "onActivityStopped() -> logoutOnApplication -> finishSession");
                    finishSession(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
