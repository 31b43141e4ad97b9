package com.ms.sdk.utils;

import android.provider.Settings;

/**
 * 设备相关工具类
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 获取设备 AndroidID
     *
     * @return AndroidID，取不到或为已知的无效值时返回 ""
     */
    public static String getAndroidID() {
        String id = Settings.Secure.getString(
                Utils.getApp().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        if ("9774d56d682e549c".equals(id)) return "";
        return id == null ? "" : id;
    }
}
