/*
 * Sends any object's string form to the Android log under one fixed tag, with one method per
 * priority level; null prints as "null".
 */
package com.ixlavik.zenvidex.unifylogin.helper;

import android.util.Log;

/**
 * 日志打印
 *
 */
public class ULog {
    static private String UTAG = "UnifyLogin";

    static public void d(Object object) {
        Log.d(UTAG, object + "");
    }

    static public void i(Object object) {
        Log.i(UTAG, object + "");
    }

    static public void w(Object object) {
        Log.w(UTAG, object + "");
    }

    static public void e(Object object) {
        Log.e(UTAG, object + "");
    }
}
