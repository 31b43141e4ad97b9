/*
 * Stand-in for Jiguang verify SDK's logger (cn.jiguang.verifysdk.util.Logger): writes to android.util.Log.
 */
package cn.jiguang.verifysdk.util;

import android.util.Log;

public final class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
