package com.miriren.android.frame.bean;

import com.google.gson.JsonArray;

/**
 * 钱包充值活动（data解码后）：活动列表和活动公告。
 */
public class Activities {

    public JsonArray activityList;
    public NoticeRecordData noticeRecordData;

    /**
     * 活动列表的JSON文本，没有活动时为null。
     */
    public String getActivityList() {
        return activityList == null ? null : activityList.toString();
    }
}
