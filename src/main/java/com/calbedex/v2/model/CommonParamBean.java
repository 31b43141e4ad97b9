/*
 * Holds the common fields stamped on each reported log event. These cover session and guest state,
 * channel open id, login type, event method, event time, session start, request IP, an extra
 * string, SDK version and a sequence value, plus a per-task time map. Accessors store values
 * unchanged, except getMethod and getDtEventTime, which supply defaults for empty values. clone
 * makes a shallow copy, so a copy and its original share one task-time map, and putTaskTime or
 * delTaskTime on either is seen by both.
 */
package com.calbedex.v2.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParamBean implements Cloneable {

    /**
     * 会话Id
     */
    private String sessionId;

    /**
     * 是否游客标记
     */
    private int GuestFlag;
    private String ChannelOpenId;

    /**
     * 扩展字段
     */
    private String InnerExtProps;
    /**
     * 登录方式
     */
    private String LoginType;
    /**
     * 事件ID
     */
    private String method;
    /**
     * 日志时间
     */
    private String dtEventTime;

    /**
     * Boxed Long, so it stays null until setmSessionStartTime is called; a caller that unboxes it
     * before then gets a NullPointerException.
     */
    private Long mSessionStartTime;

    /**
     * 用户上报事件时实际请求IP
     */
    private String requestIP;

    /**
     * 扩展数据
     */
    private String extStr1;
    /**
     * sdk版本号;
     */
    private String DlogSdkVersion;
    /**
     * 日志唯一标识
     */
    private String Sequence;

    /**
     * Keyed by task id, so a second putTaskTime for the same id replaces the earlier time rather
     * than adding one.
     */
    private Map<String, Long> mTaskTimeMap = new HashMap<>();

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getGuestFlag() {
        return GuestFlag;
    }

    public void setGuestFlag(int guestFlag) {
        GuestFlag = guestFlag;
    }

    public String getChannelOpenId() {
        return ChannelOpenId;
    }

    public void setChannelOpenId(String channelOpenId) {
        ChannelOpenId = channelOpenId;
    }

    public String getInnerExtProps() {
        return InnerExtProps;
    }

    public void setInnerExtProps(String innerExtProps) {
        InnerExtProps = innerExtProps;
    }

    public String getLoginType() {
        return LoginType;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    /**
     * A null or empty method is replaced by "CustomEvent" and written back to the field, so the
     * default persists after the first call even if setMethod was never used.
     */
    public String getMethod() {
        if (method == null || method.length() == 0) {
            method = "CustomEvent";
        }
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Unlike getMethod, the placeholder for an empty time is only returned and never stored, so
     * the field itself stays null or empty.
     */
    public String getDtEventTime() {
        if (TextUtils.isEmpty(dtEventTime)) {
            return "0000-00-00 00:00:00";
        }
        return dtEventTime;
    }

    public void setDtEventTime(String dtEventTime) {
        this.dtEventTime = dtEventTime;
    }

    public Long getmSessionStartTime() {
        return mSessionStartTime;
    }

    public void setmSessionStartTime(Long mSessionStartTime) {
        this.mSessionStartTime = mSessionStartTime;
    }

    public String getRequestIP() {
        return requestIP;
    }

    public void setRequestIP(String requestIP) {
        this.requestIP = requestIP;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }

    public String getDlogSdkVersion() {
        return DlogSdkVersion;
    }

    public void setDlogSdkVersion(String dlogSdkVersion) {
        DlogSdkVersion = dlogSdkVersion;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String sequence) {
        Sequence = sequence;
    }

    public void putTaskTime(String taskId, long time) {
        mTaskTimeMap.put(taskId, time);
    }

    /**
     * Returns null for an id that was never put or has been removed.
     */
    public Long getTaskTime(String taskId) {
        return mTaskTimeMap.get(taskId);
    }

    /**
     * The time argument is not used; removal is by id only, and an id that is not present leaves
     * the map unchanged.
     */
    public void delTaskTime(String taskId, long time) {
        mTaskTimeMap.remove(taskId);
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here; if it did, the
     * trace would be printed and null returned.
     */
    @Override
    public CommonParamBean clone() {
        CommonParamBean paramBean = null;
        try {
            paramBean = (CommonParamBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return paramBean;
    }
}
