package com.zalrivio.lib.utils;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

/**
 * 按名称查应用资源的ID（找不到时为0）。
 */
public final class ResourseId {

    private ResourseId() {
    }

    private static int get(String packageName, String name, String type) {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getId(String packageName, String name) {
        return get(packageName, name, "id");
    }

    public static int getLayoutId(String packageName, String name) {
        return get(packageName, name, "layout");
    }

    public static int getDrawableId(String packageName, String name) {
        return get(packageName, name, "drawable");
    }

    public static int getStringId(String packageName, String name) {
        return get(packageName, name, "string");
    }
}
