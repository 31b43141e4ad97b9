package com.ms.sdk.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App 相关工具类
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 获取 App 版本码
     *
     * @return App 版本码，获取失败返回 -1
     */
    public static int getAppVersionCode() {
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(Utils.getApp().getPackageName(), 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
