/*
 * Runs heartbeat sessions. startSession creates a HeartbeatBean and a Handler loop that reports it
 * at once and then every minute. finishSession stops the loop and sends one FINISH report.
 * onCreate ties both to the app's foreground state by counting started activities. The state is
 * the singleton's bean, handler and runnable plus a static counter; a null bean means no session,
 * and heartport then does nothing.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.mdata.MDataApi;
import com.ixlavik.zenvidex.unifylogin.mdata.bean.report.HeartbeatBean;
import com.ixlavik.zenvidex.unifylogin.mdata.report.ReportHelper;

public class HeartbeatUtil {
    private String TAG = "MData-HeartbeatUtil";


    public static HeartbeatUtil singleInstance = null;

    public static HeartbeatUtil getInstance() {
        if (null == singleInstance) {
            singleInstance = new HeartbeatUtil();
        }
        return singleInstance;
    }


    // 定时器
    private Handler timerHandler;
    private Runnable timerRunnable;
    private static final long defaultMelayMillis = 1000 * 60l; // 心跳间隔
    private HeartbeatBean heartbeatBean;

    public void startSession() {
        // 上报心跳开始记录
        Log.d(TAG, "===> startSession...");
        // A session needs a user with a non-empty pid; without one nothing starts, and a running
        // session is left as it is.
        if (MDataApi.getInstance().userinfo == null || TextUtils.isEmpty(MDataApi.getInstance().userinfo.pid)) {
            //不存在userid，不进行心跳上报
            Log.i(TAG, "getvUsersid is null");
            return;
        }

        // 判断当前的 heartbeatBean 是否有效，是否需要中断
        if (heartbeatBean != null) {
            Log.i(TAG, "step1-stopReport, step2-restartReport.");
            // The old session is reported as FINISH before a new UUID begins.
            finishSession();
        }

        if (heartbeatBean == null) {
            heartbeatBean = new HeartbeatBean();
        }

        // 设置定时任务，心跳
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                heartport(false, null);
                // Reposting only while both fields are set stops the loop once finishSession has
                // cleared them.
                if (timerHandler != null && timerRunnable != null) {
                    timerHandler.postDelayed(this, defaultMelayMillis);
                }
            }
        };
        // post, not postDelayed, so the first KEEP report goes out at once with value "0", and
        // later ones follow every 60 s.
        timerHandler.post(timerRunnable);
    }

    // 上报事件
    public void heartport(boolean isFinish, ReportHelper.CommonBooleanCallback commonBooleanCallback) {
        if (heartbeatBean == null) {
            return;
        }
        // 是否隔天
        if (heartbeatBean.isTransitionDay) {
            Log.i(TAG, "isTransitionDay >> 直接上报");
            // The bean is sent as last updated, without refreshing value or ext, and a new session
            // is scheduled five minutes later.
            MDataApi.report(heartbeatBean, commonBooleanCallback);
            // 开启新的 heartbeatBean
            startSecondDaySession();
        } else {
            // The status and duration must be set before report serializes the bean.
            heartbeatBean.updateCurrentHeartbeat(isFinish);
            MDataApi.report(heartbeatBean, commonBooleanCallback);
        }
    }

    // 如果是隔天的事件，那么就要另外创建心跳
    public void startSecondDaySession() {
        // 重新创建会话
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "startSecondDaySession>>>");
                startSession();
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, HeartbeatBean.FIVE_MINU_MILLIS);
    }

    // 结束心跳记录
    public void finishSession() {
        // 结束会话
        Log.d(TAG, "=== finishSession...");
        if (MDataApi.getInstance().userinfo == null || heartbeatBean == null) {
            //不存在userid，不进行心跳上报
            Log.d(TAG, "=== finishSession... 11111");
            return;
        }
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler = null;
        timerRunnable = null;
        // heartport must run before the bean is cleared because it returns at once on a null bean;
        // the timer is removed first, so no KEEP report follows the FINISH.
        heartport(true, null);
        heartbeatBean = null;
    }

    // Application初始化 注册 ActivityLifecycleCallbacks
    private static int mActivityCount;
    public void onCreate(Application application) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // The counter holds started but not yet stopped activities: going from 0 to 1
                    // starts a session and going from 1 to 0 finishes it. Moving from activity A
                    // to B runs B's start (2) before A's stop (1), so the session goes on.
                    if(++mActivityCount == 1){
                        Log.d(TAG, "onActivityStarted()-> loginOnApplication -> startSession");
                        startSession();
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
                    if(--mActivityCount == 0){
                        Log.d(TAG, "onActivityStopped() -> logoutOnApplication -> finishSession");
                        finishSession();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

}
