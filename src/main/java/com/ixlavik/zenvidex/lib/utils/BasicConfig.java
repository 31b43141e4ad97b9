package com.ixlavik.zenvidex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

/**
 * SDK的基础配置，存放在SharedPreferences "dgc_basic_config" 里
 * （与unifylogin.tools.BasicConfig、设备ID库共用同一个文件）。
 */
public class BasicConfig {

    private static final String FILE_NAME = "dgc_basic_config";

    public static final String KEY_FIRST_UDID = "first_udid";

    private static SharedPreferences getSharedPreferences() {
        return IdsZenvidexCache.get().getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    public static void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, -1);
    }

    public static void putFloat(String key, float value) {
        getSharedPreferences().edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key) {
        return getSharedPreferences().getFloat(key, -1);
    }

    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, -1);
    }
}
