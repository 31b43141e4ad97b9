/*
 * Background service that receives intents from ODRAPI and forwards them to one IReportHandler
 * created in onCreate. onStartCommand handles an intent without extras as a restart. It handles an
 * intent whose action extra is action_report as a report submission, passing along the JSON data
 * string and the isexit flag. onDestroy asks the handler to stop.
 */
package com.calbedex.v2.odr;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calbedex.v2.odr.impl.IReportHandler;

/**
 * 问题反馈、数据上报后台服务
 *
 */
public class ODRService extends Service {

    private static final String TAG = "ODR_DataReportService";

    private IReportHandler mReportHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service, so binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "DataReportService onCreate");

        initService();
    }

    private void initService() {
        Log.d(TAG, "initService");

        // The handler exists before any onStartCommand call, because onCreate runs first.
        mReportHandler = new IReportHandler();
        mReportHandler.initialize(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            Bundle extra = intent.getExtras();
            // ODRAPI.initialize sends no extras, so this branch runs on every initialize call.
            if (extra == null) {
                Log.d(TAG, "重启");
                mReportHandler.OnRestart();
            }
            String action = intent.getStringExtra("action");
            boolean isExit = intent.getBooleanExtra("isexit", false);
            if (action != null) {
                if (action.equals("action_report")) {
                    String dataJson = intent.getStringExtra("data");
                    mReportHandler.submitReportTask(this, dataJson, isExit);
                }
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "DataReportService onDestroy");

        if (mReportHandler != null) {
            // Exceptions from stop are caught so that destruction still completes.
            try {
                mReportHandler.stop(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
