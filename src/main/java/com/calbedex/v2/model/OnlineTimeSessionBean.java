/*
 * Tracks one heartbeat session for online-time reporting. The constructor records wall-clock and
 * since-boot start times in seconds, a random session id and the interval and stop settings from
 * OnlineTimeUtil's local config. updateHeartbeatInfo refreshes elapsed durations while the session
 * runs. finishHeartbeat takes a final reading, switches the type from "keep" to "finish" and
 * freezes later updates.
 */
package com.calbedex.v2.model;

import android.content.Context;
import android.os.SystemClock;

import com.calbedex.v2.utils.OnlineTimeUtil;

import java.util.UUID;

public class OnlineTimeSessionBean {

    /**
     * 当前时刻的时间戳，单位s
     */
    public long currentTime = 0;
    /**
     * 刚开始会话时，自开机到现在经过的秒数
     */
    public long startTimeByBoot;
    /**
     * 刚开始会话时刻的时间戳，单位s
     */
    public long startTime;
    /**
     * 会话已持续的秒数（按系统时间计算）
     */
    public long terminalTimeLong;
    /**
     * 会话已持续的秒数（按开机时间计算）
     */
    public long bootTimeLong;
    public String heartbeatType;
    /**
     * 本次会话的唯一id
     */
    public String sessionId;
    /**
     * 是否终止心跳上报
     */
    public boolean isStop = false;
    /**
     * 心跳频率，单位s
     */
    private int intervalTime = 30;
    /**
     * 0 心跳计时未停止
     * 1 心跳已停止
     */
    private int heartbeatStatu = 0;

    public OnlineTimeSessionBean(Context context) {
        // Two clocks are kept because elapsedRealtime ignores changes to the system time. Example:
        // if the wall clock is moved back 30 s during a 60 s session, bootTimeLong is 60 and
        // terminalTimeLong is 30.
        startTimeByBoot = SystemClock.elapsedRealtime() / 1000;
        startTime = System.currentTimeMillis() / 1000;
        currentTime = System.currentTimeMillis() / 1000;
        sessionId = UUID.randomUUID().toString();
        heartbeatType = "keep";
        OnlineTimeConfigBean.NormalBean configBean = OnlineTimeUtil.getInstance().getLocalConfig(context);
        this.isStop = configBean.isStop;
        // The config getter already clamps the interval to at least 5, but setIntervalTime later
        // stores any value without a check.
        this.intervalTime = configBean.getIntervalTime();
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void updateHeartbeatInfo() {
        if (heartbeatStatu == 0) {
            currentTime = System.currentTimeMillis() / 1000;
            bootTimeLong = SystemClock.elapsedRealtime() / 1000 - startTimeByBoot;
            terminalTimeLong = currentTime - startTime;
        }
    }

    public void finishHeartbeat() {
        heartbeatStatu = 1;
        currentTime = System.currentTimeMillis() / 1000;
        bootTimeLong = SystemClock.elapsedRealtime() / 1000 - startTimeByBoot;
        terminalTimeLong = currentTime - startTime;
        heartbeatType = "finish";
    }


    /**
     * Links a data string and a duration to a session id; an unset instance holds "" strings and a
     * duration of 0.
     */
    public static class CacheDataBean {
        /**
         * 本次会话的唯一id
         */
        public String sessionId = "";
        public String data = "";
        public int duration;
    }
}
