package com.calbedex.v2.odr.utils;

import android.util.Log;

/**
 * 离线上报服务的日志
 */
public class ReportLogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
