package com.miriren.android.frame.bean;

/**
 * 活动公告：标题和正文（HTML）。
 */
public class NoticeRecordData {

    public String title;
    public String body;
}
