package com.calbedex.v2.handler;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.db.ServiceDB;
import com.calbedex.v2.odr.impl.ReportRequestExcutor;
import com.calbedex.v2.utils.HttpClientRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃流水：进程随后就会结束，所以记录先同步写入离线上报库（下次启动时 ODRService 补发），
 * 再尝试立即上报，成功后删除。
 */
public class CrashFlowHandler {
    public static final String TAG = "Dsv2Trackstat";

    private static final long SEND_WAIT_MS = 2000;

    public static void doCrash(Context ctx, String msg) {
        LinkedHashMap<String, Object> data = AssembleHandler.getCrashFlowMap(msg == null ? "" : msg.replace('|', '/').replace('\n', ' '));
        if (data == null) {
            Log.e(TAG, "CrashFlow: dlog not initialized");
            return;
        }
        ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
        list.add(data);
        String body = HttpClientRequest.getRequestData(list, "UTF-8").toString();

        final ReportTask task = new ReportTask();
        task.setMethod("POST");
        task.setUrl(SDKConfig.getServerUrl());
        task.setRequestParams(body);
        final ServiceDB db = new ServiceDB();
        db.initialize(ctx);
        db.insertSyn(task);

        Future<?> sent = ReportRequestExcutor.requestData(ctx, task, task.getUrl(), task.getMethod(), body,
                new ReportRequestExcutor.ReportResult() {
                    @Override
                    public void onSuccess(ReportTask reportObj) {
                        db.deleteReportRecord(reportObj.getRecordId());
                    }

                    @Override
                    public void onFailed(ReportTask reportObj) {
                        Log.d(TAG, "CrashFlow kept for the next start");
                    }
                });
        try {
            sent.get(SEND_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.d(TAG, "CrashFlow not sent yet: " + e);
        }
    }
}
