package com.ixlavik.zenvidex.lib.utils;

import android.util.Log;

/**
 * SDK日志
 */
public final class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.e(TAG, Log.getStackTraceString(t));
        }
    }
}
