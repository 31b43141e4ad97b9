package com.zalrivio.lib.utils;

import android.content.Context;

/**
 * 设备标识
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * 由ANDROID_ID、IMEI和SIM卡号算出的UDID。
     */
    public static String getUdid(Context context) {
        return ContextUtil.getUUID(context);
    }

    /**
     * IMEI，没有时为MAC地址。
     */
    public static String getDeviceId(Context context) {
        return ContextUtil.getDeviceId(context);
    }
}
