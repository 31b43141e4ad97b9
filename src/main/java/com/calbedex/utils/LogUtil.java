package com.calbedex.utils;

import android.util.Log;

import com.calbedex.track.config.SDKConfig;

/**
 * v1统计的日志，只在调试模式（SDKConfig.DEBUG_VERSION）下输出
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String text) {
        if (SDKConfig.DEBUG_VERSION && text != null) {
            Log.i(tag, text);
        }
    }

    public static void d(String tag, String text) {
        if (SDKConfig.DEBUG_VERSION && text != null) {
            Log.d(tag, text);
        }
    }

    public static void e(String tag, String text) {
        if (SDKConfig.DEBUG_VERSION && text != null) {
            Log.e(tag, text);
        }
    }
}
