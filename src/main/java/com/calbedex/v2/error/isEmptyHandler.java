package com.calbedex.v2.error;

import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;

/**
 * 上报前检查必填字段：有字段为空时返回 null（不上报），否则返回该记录
 */
public class isEmptyHandler {

    private static final String TAG = "Dsv2Trackstat";

    public static LinkedHashMap<String, Object> DeviceStartIsEmpty(LinkedHashMap<String, Object> data) {
        return check(data, "vGameAppkey", "ChannelID", "DeviceId", "SdkVersion");
    }

    public static LinkedHashMap<String, Object> PlayerLoginIsEmpty(LinkedHashMap<String, Object> data) {
        return check(data, "vGameAppkey", "DeviceId", "vUsersid");
    }

    public static LinkedHashMap<String, Object> PlayerLogoutIsEmpty(LinkedHashMap<String, Object> data) {
        return check(data, "vGameAppkey", "DeviceId", "vUsersid");
    }

    public static LinkedHashMap<String, Object> heartbeatSessionIsEmpty(LinkedHashMap<String, Object> data) {
        return check(data, "SessionId", "vGameAppkey", "vUsersid");
    }

    private static LinkedHashMap<String, Object> check(LinkedHashMap<String, Object> data, String... fields) {
        if (data == null) {
            return null;
        }
        for (String field : fields) {
            Object value = data.get(field);
            if (value == null || TextUtils.isEmpty(value.toString())) {
                Log.e(TAG, data.get("method") + ": " + field + " is empty");
                return null;
            }
        }
        return data;
    }
}
