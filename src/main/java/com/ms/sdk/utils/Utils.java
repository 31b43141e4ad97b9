package com.ms.sdk.utils;

import android.app.Application;

/**
 * 取得当前进程的 Application（本包工具类共用）
 */
final class Utils {

    private Utils() {
    }

    static Application getApp() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new NullPointerException("application is not created yet");
    }
}
