/*
 * Stores and reads string values in private SharedPreferences. Each operation takes a file name or
 * defaults to one fixed file, commits writes synchronously, and catches and prints every exception
 * instead of throwing.
 */
package com.ixlavik.zenvidex.unifylogin.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地持久化工具
 */

public class SharedPreferencesUtil {
    /**
     * Default preferences file for the overloads that take no name argument.
     */
    private static String SharedPreferences_UnifyAccount_Name = "SharedPreferences_UnifyAccount_Name";
    /**
     * SharedPreferences缓存更改
     *
     * @param mContext 上下文
     * @param key      缓存key
     * @param value    缓存string型值
     */
    public static void sharedPreferencesSet(Context mContext, String key, String value) {
        sharedPreferencesSet(mContext, SharedPreferences_UnifyAccount_Name, key, value);
    }

    /**
     * SharedPreferences缓存更改
     *
     * @param mContext 上下文
     * @param name     缓存文件名
     * @param key      缓存key
     * @param value    缓存string型值
     */
    public static void sharedPreferencesSet(Context mContext, String name, String key, String value) {
        try {
            SharedPreferences.Editor mEditor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            mEditor.putString(key, value);
            // commit blocks until the write finishes, unlike apply.
            mEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(Context mContext, String key) {
        return get(mContext, SharedPreferences_UnifyAccount_Name, key);
    }

    public static String get(Context mContext, String name, String key) {
        String value = "";
        try {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            // A missing key, like any exception, yields the empty string, so callers cannot tell a
            // stored "" from an absent key.
            value = mSharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void del(Context mContext, String key) {
        del(mContext, SharedPreferences_UnifyAccount_Name, key);
    }

    public static void del(Context mContext, String name, String key) {
        try {
            // The key is first overwritten with "" and then removed, so a reader sees an empty
            // value either way.
            sharedPreferencesSet(mContext, name, key, "");
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            mSharedPreferences.edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
