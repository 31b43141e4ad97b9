/*
 * Thin wrapper over android.util.Log that puts UTAG in front of every tag. Only d depends on
 * isDebug; i and e log unconditionally.
 */
package com.zenvidex.library.nuuid.helper;

import android.util.Log;

public class ULog {

    public static final String UTAG = "id.deviceId.";
    public static boolean isDebug = true;

    public static void d(String tag, Object msg) {
        if (isDebug) Log.d(UTAG + tag, msg + "");
    }

    public static void i(String tag, Object msg) {
        Log.i(UTAG + tag, msg + "");
    }

    public static void e(String tag, Object msg) {
        Log.e(UTAG + tag, msg + "");
    }

}
