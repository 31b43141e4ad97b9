/*
 * Wraps one private SharedPreferences file as a static key-value store. init must run first to
 * open the file. After that, each put writes synchronously through commit, and each get returns a
 * fixed default when the key is absent: null for strings, false for booleans and -1 for numbers.
 */
package com.calbedex.v2.config;

import android.content.Context;
import android.content.SharedPreferences;

public class BasicConfig {

    /**
     * Null until init runs, and every other method dereferences it, so calling any of them before
     * init throws NullPointerException.
     */
    private static SharedPreferences sPreferences;

    private static final String FILE_NAME = "logout_data";

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // commit blocks until the write is persisted, so a caller on the main thread waits on disk
        // I/O.
        sPreferences.edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        sPreferences.edit().putFloat(key, value).commit();
    }

    public static void putLong(String key, long value) {
        sPreferences.edit().putLong(key, value).commit();
    }

    public static String getString(String key) {
        return sPreferences.getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return sPreferences.getBoolean(key, false);
    }

    public static int getInt(String key) {
        // -1 doubles as the missing-key result, so a stored -1 cannot be told apart from an absent
        // key; the same holds for getFloat and getLong.
        return sPreferences.getInt(key, -1);
    }

    public static float getFloat(String key) {
        return sPreferences.getFloat(key, -1);
    }

    public static long getLong(String key) {
        return sPreferences.getLong(key, -1);
    }

    public static void remove(String key) {
        sPreferences.edit().remove(key).commit();
    }
}
