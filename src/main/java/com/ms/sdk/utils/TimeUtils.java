package com.ms.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具类
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 获取当前时间字符串，格式为 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
