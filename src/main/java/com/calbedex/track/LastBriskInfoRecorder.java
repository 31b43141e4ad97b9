package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 记录当前会话：开始时间、会话id、pid，并每30秒刷新一次最近在线时间（submitTime）。
 * 会话正常结束（session_end成功）时清除；进程异常退出时记录留下，下次开始会话前据此补发 session_end。
 */
public class LastBriskInfoRecorder {

    private static final String SP_NAME = "last_brisk_info";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_SUBMIT_TIME = "submit_time";
    private static final String KEY_PID = "pid";
    private static final String KEY_SESSION_ID = "session_id";
    private static final long REFRESH_PERIOD = 30 * 1000L;

    private static LastBriskInfoRecorder sInstance;

    private final SharedPreferences mSp;
    private Timer mTimer;

    public static class LastBriskInfoBean {
        public long startTime;
        public long submitTime;
        public String pid;
        public String sessionId;
    }

    private LastBriskInfoRecorder(Context ctx) {
        mSp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LastBriskInfoRecorder getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new LastBriskInfoRecorder(ctx.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized LastBriskInfoRecorder getInstance() {
        return sInstance;
    }

    /**
     * 没有未结束的会话时返回null
     */
    public synchronized LastBriskInfoBean getData() {
        long startTime = mSp.getLong(KEY_START_TIME, 0);
        if (startTime <= 0) {
            return null;
        }
        LastBriskInfoBean bean = new LastBriskInfoBean();
        bean.startTime = startTime;
        bean.submitTime = mSp.getLong(KEY_SUBMIT_TIME, startTime);
        bean.pid = mSp.getString(KEY_PID, null);
        bean.sessionId = mSp.getString(KEY_SESSION_ID, null);
        return bean;
    }

    public synchronized void saveStartTimeData(String pid, String sessionId) {
        long now = System.currentTimeMillis();
        mSp.edit()
                .putLong(KEY_START_TIME, now)
                .putLong(KEY_SUBMIT_TIME, now)
                .putString(KEY_PID, pid)
                .putString(KEY_SESSION_ID, sessionId)
                .commit();
        startTimer();
    }

    public synchronized void clearData() {
        stopTimer();
        mSp.edit().clear().commit();
    }

    private synchronized void refreshSubmitTime() {
        if (mSp.getLong(KEY_START_TIME, 0) > 0) {
            mSp.edit().putLong(KEY_SUBMIT_TIME, System.currentTimeMillis()).commit();
        }
    }

    private void startTimer() {
        stopTimer();
        mTimer = new Timer("LastBriskInfoRecorder", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshSubmitTime();
            }
        }, REFRESH_PERIOD, REFRESH_PERIOD);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
