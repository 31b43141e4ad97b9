package com.dorvevio.unifyhelper.utility;

import android.util.Log;

/**
 * 服务入口日志
 */
public class LogUtils {

    private static final String PREFIX = "UnifyService-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
