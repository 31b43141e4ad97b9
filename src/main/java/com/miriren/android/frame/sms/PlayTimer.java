package com.miriren.android.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.miriren.android.frame.PaymentPlugin;

public final class PlayTimer {

    private static PlayTimer instance;

    Context context;

    /** 累计已玩的时间（秒） */
    long playedTime;

    /** 本次创建时读取到的已玩时间 */
    final long startTime;

    private PlayTimer() {
        context = PaymentPlugin.getInstance().getApplicationContext();
        playedTime = loadPlayedTime();
        startTime = playedTime;
    }

    public static PlayTimer getInstance() {
        if (instance == null) {
            instance = new PlayTimer();
        }
        return instance;
    }

    private boolean started;
    static final int MSG_TICK = 1;
    static final int MSG_SAVE = 2;

    public final void start() {
        if (started) {
            return;
        }
        started = true;
        HandlerThread thread = new HandlerThread("clock_thread");
        thread.start();
        ClockHandler handler = new ClockHandler(this, thread.getLooper());
        handler.sendEmptyMessageDelayed(MSG_TICK , 4 * 1000L);
    }

    /**
     * 保存
     */
    void save() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("played_time", playedTime);
        editor.commit();
    }

    final long getPlayedTime() {
        return playedTime;
    }

    private long loadPlayedTime() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("played_time", 0);
    }

}
