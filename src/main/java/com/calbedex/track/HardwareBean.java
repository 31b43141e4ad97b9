package com.calbedex.track;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 本机硬件信息；*_server 为服务端（s/ua_e）规范后的值，上报时优先使用
 */
public class HardwareBean {

    public String device_brand;
    public String device_model;
    public String resolution;
    public String os;
    public String os_version;
    public String operators;

    public String device_brand_server;
    public String device_model_server;
    public String resolution_server;
    public String os_server;
    public String os_version_server;
    public String operators_server;

    public HardwareBean(Context ctx) {
        device_brand = value(Build.BRAND);
        device_model = value(Build.MODEL);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        os = "android";
        os_version = value(Build.VERSION.RELEASE);
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = null;
        try {
            operator = tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            operator = null;
        }
        operators = value(operator);
    }

    /**
     * 上报参数
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("device_brand", pick(device_brand_server, device_brand));
        map.put("device_model", pick(device_model_server, device_model));
        map.put("resolution", pick(resolution_server, resolution));
        map.put("os", pick(os_server, os));
        map.put("os_version", pick(os_version_server, os_version));
        map.put("operators", pick(operators_server, operators));
        return map;
    }

    private static String pick(String server, String local) {
        return TextUtils.isEmpty(server) ? local : server;
    }

    // 上传时以逗号拼接，值里不能有逗号，也不能为空
    private static String value(String s) {
        if (TextUtils.isEmpty(s)) {
            return "unknown";
        }
        return s.replace(',', ' ').trim();
    }
}
