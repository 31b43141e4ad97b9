/*
 * Typed get and put helpers over one private SharedPreferences file, which the id code uses for
 * flags such as first-run and again-get-uuid. Every call looks the preferences up again by name
 * instead of holding a reference. Writes go through apply, so they are visible to the next read at
 * once, but the disk write is asynchronous and its failure is not reported.
 */
package com.zenvidex.library.nuuid.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class UuidPreferencesUtil {

    private static final String PREFS_NAME = "dgc_basic_config";

    public static final String PREF_KEY_UDID = "first_udid";
    public static final String KEY_AGAIN_GET_UUID = "again_get_uuid";
    public static final String KEY_PERMISSION_APPLY = "permission_apply";
    public static final String KEY_APP_FIRST_RUNING = "app_first_runing";

    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app's own uid.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default is returned only when the key is missing. A key stored under another type makes
     * the getter throw ClassCastException; the same holds for the other getters.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInteger(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInteger(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * After removal, every getter for this key returns the default its caller passes.
     */
    public static void removeKey(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
