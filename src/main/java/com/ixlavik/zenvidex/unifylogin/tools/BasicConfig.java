/*
 * Thin static wrapper over one private SharedPreferences file. The file is opened lazily from
 * ApplicationProvider's context on first use and reused afterwards. ApplicationProvider.inject
 * must have run before the first get or put, and every put commits synchronously.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class BasicConfig {

    private static final String FILE_NAME = "dgc_basic_config";

    public static final String KEY_FIRST_UDID = "first_udid";

    static final String KYE_APP_LAST_VERSION_CODE = "app_last_version_code";

    private static SharedPreferences sPreferences;

    private static SharedPreferences getSharedPreferences() {
        if (sPreferences == null) {
            // Cached after the first call, so a later inject with another context does not change
            // which preferences object is used.
            sPreferences = ApplicationProvider.provide().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sPreferences;
    }

    public static void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        getSharedPreferences().edit().putFloat(key, value).commit();
    }

    public static void putLong(String key, long value){
        getSharedPreferences().edit().putLong(key, value).commit();
    }

    /**
     * Missing keys read as null here, as false for booleans and as -1 for the number types, so a
     * stored -1 cannot be told apart from an absent key.
     */
    public static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key , boolean defValue){
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, -1);
    }

    public static float getFloat(String key) {
        return getSharedPreferences().getFloat(key, -1);
    }

    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, -1);
    }

    public static void remove(String key){
        getSharedPreferences().edit().remove(key).commit();
    }
}
