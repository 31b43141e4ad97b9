/*
 * Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog), a vendor analytics SDK not on Maven
 * Central. It sends nothing anywhere; with setEnableLog(true) it writes what it is given to the log
 * (tag "AppLog"), as the real SDK's debug log does.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    private static boolean sEnableLog;

    public static void setEnableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        log("init " + config);
    }

    static void log(String message) {
        if (sEnableLog) {
            Log.d("AppLog", message);
        }
    }
}
