/*
 * Static entry point of the reporting SDK: it keeps the current user in a lazily created
 * singleton, forwards event reports and cache resends to ReportHelper, and forwards session start,
 * finish and lifecycle registration to the HeartbeatUtil singleton. Report beans read pid,
 * isVisitor and minors from the user held here when they build their JSON, so updateInfo must run
 * before any report, and it also resends anything cached.
 */
package com.ixlavik.zenvidex.unifylogin.mdata;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.mdata.bean.UserinfoBean;
import com.ixlavik.zenvidex.unifylogin.mdata.bean.report.BaseReportBean;
import com.ixlavik.zenvidex.unifylogin.mdata.heartbeat.HeartbeatUtil;
import com.ixlavik.zenvidex.unifylogin.mdata.report.ReportHelper;

/**
 * 使用前提条件：pid 已获取
 * 1. 初始化 ===> init
 * 2. 初始信息 ===> updateInfo
 * 3. 事件上报 ===> report
 * 4. 获取上报地址 ===> getMDataHost
 * 5. 缓存数据重传 ===> reportSqliteData
 * 6. 心跳 ===> appOnCreate 注册生命周期回调后自动开始/结束会话
 */
public class MDataApi implements MDataInterface {
    private static final String TAG = "MData-MDataApi";

    // 正式环境地址
    private static final String ONLINE = "http://ms-report.mdata.example";

    //  测试环境地址
    private static final String TEST = "http://dev-ms.mdata.example:10030/test-report";

    // 开发环境地址
    private static final String DEVELOP = "http://dev-ms.mdata.example:10030/dev-report";

    // 沙盒环境地址
    private static final String SANDBOX = "http://dev-ms.mdata.example:10030/sanbox-report";

    // 上报环境
    public static final int ONLINE_MODE = 0; // online
    public static final int TEST_MODE = 1;  // dev test
    public static final int SANDBOX_MODE = 2;  // SANDBOX
    public static final int DEVELOP_MODE = 3; // dev

    private static MDataApi singleInstance;
    /**
     * Public and read directly by BaseReportBean and HeartbeatBean when they serialize, and by
     * HeartbeatUtil to decide whether a session may start; it stays null until init or updateInfo
     * runs.
     */
    public UserinfoBean userinfo;

    public static void init(Context context, UserinfoBean userinfoBean) {
        updateInfo(userinfoBean);
    }

    public static void updateInfo(UserinfoBean user) {
        MDataApi.getInstance().userinfo = user;
        ReportHelper.reportDataFromCache();
    }

    // 通知SDK启动上报
    public static void reportSqliteData() {
        ReportHelper.reportDataFromCache();
    }

    // 上报接口
    public static void report(BaseReportBean base, @Nullable ReportHelper.CommonBooleanCallback resultListener) {
        Log.i(TAG, "report() -- " + base.getEventId());
        ReportHelper.reportDataWithBean(base, resultListener);
    }

    // 始终使用正式环境
    public static String getMDataHost() {
        Log.i(TAG, "getMDataHost -- env" + ONLINE_MODE);
        return ONLINE;
    }

    // 心跳上报接口
    public static void heartbeatReport(ReportHelper.CommonBooleanCallback commonBooleanCallback) {
        Log.i(TAG, "heartbeatReport() -- ");
        // Passing false sends a KEEP heartbeat for the running session; with no session,
        // HeartbeatUtil returns at once and the callback is not called.
        HeartbeatUtil.getInstance().heartport(false, commonBooleanCallback);
    }


    @Override
    public void startSessionWithParams() {
        HeartbeatUtil.getInstance().startSession();
    }

    @Override
    public void finishiSessionWithParams() {
        HeartbeatUtil.getInstance().finishSession();
    }

    @Override
    public void appOnCreate(Application app) {
        // Register once: a second registration adds another callback that moves the same static
        // activity counter.
        HeartbeatUtil.getInstance().onCreate(app);
    }


    public static MDataApi getInstance() {
        if (null == singleInstance) {
            singleInstance = new MDataApi();
        }
        return singleInstance;
    }
}
