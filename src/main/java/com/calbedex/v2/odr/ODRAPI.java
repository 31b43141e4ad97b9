/*
 * Static entry point that hands report requests to ODRService through explicit start-service
 * intents. initialize stores the context and starts the service with no extras. submitReportTask
 * packs method, url, headers and params into a JSON string inside a Bundle and starts the service
 * again, so every request reaches ODRService through onStartCommand. initialize must run first,
 * because submitReportTask drops the request while the stored context is null.
 */
package com.calbedex.v2.odr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * 问题反馈、数据上报外部调用API
 *
 */
public class ODRAPI {

    /**
     * Set by initialize and reused by submitReportTask and stopDataReportService; it stays null
     * until initialize runs.
     */
    private static Context mContext = null;
    private static final String VERSION = "v1.5.6";
    private static final String TAG = "ODR_ReportService";

    /**
     * SDK初始化
     *
     * @param context
     */
    public static void initialize(Context context) {
        Log.d("Dsv2Trackstat", "report service version info: " + VERSION);
        mContext = context;
        // Starting with no extras makes ODRService see an intent whose extras are null, which it
        // handles as a restart.
        startDataReportService(context, null);
    }

    /**
     * 启动后台数据服务
     *
     * @param context
     * @param data
     */
    private static void startDataReportService(Context context, Bundle data) {
        String pkg = context.getPackageName();
        final String cls = ODRService.class.getName();
        Intent intent = new Intent();
        // The explicit component in the app's own package makes the intent resolve to ODRService.
        intent.setComponent(new ComponentName(pkg, cls));
        // initialize passes null here, so its intent carries no extras.
        if (data != null) {
            intent.putExtras(data);
        }

        context.startService(intent);
    }

    /**
     * 提交上报异步任务
     *
     * @param requestHead   http请求头信息
     * @param method        http请求方式  get/post
     * @param url           请求地址
     * @param requestParams 请求参数
     * @param isNow         是否立即启动提交上报
     */
    public static void submitReportTask(Map<String, String> requestHead, String method, String url, String requestParams, boolean isNow) {
        if (mContext == null) {
            Log.e(TAG, "ReportService didn't initialize");
            return;
        }

        // Method and url are both required, and an empty string counts the same as null.
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "submitReportTask method or url is null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // Headers are nested as a JSON object only when the map has entries, so an empty map
            // leaves the http_request_head key out.
            if (requestHead != null && !requestHead.isEmpty()) {
                JSONObject requestHeadJson = new JSONObject(requestHead);
                jsonObject.put("http_request_head", requestHeadJson);
            }

            if (!TextUtils.isEmpty(requestParams)) {
                jsonObject.put("http_request_params", requestParams);
            }

            // For method post with no headers and no params, the data string holds only the method
            // and url keys.
            jsonObject.put("method", method);
            jsonObject.put("url", url);
            Bundle data = new Bundle();
            data.putString("action", "action_report");
            // isNow travels as the isexit extra; ODRService reads it with a default of false and
            // passes it on to its handler.
            data.putBoolean("isexit", isNow);
            data.putString("data", jsonObject.toString());
            startDataReportService(mContext, data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止后台数据上报服务
     */
    public static void stopDataReportService() {

        // Relies on mContext having been set by initialize.
        String pkg = mContext.getPackageName();
        final String cls = ODRService.class.getName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        mContext.stopService(intent);
    }

}
