package com.calbedex.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * CDN下发的统计地址：action_sat 为新的统计服务器地址，exp 为有效期（秒）
 */
public class UrlAddress {

    public String action_sat;

    public long exp;

    /**
     * 解析解密后的地址JSON，内容不完整时返回null
     */
    public static UrlAddress parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            UrlAddress address = new UrlAddress();
            address.action_sat = obj.getString("action_sat");
            address.exp = obj.getLong("exp");
            if (TextUtils.isEmpty(address.action_sat)) {
                return null;
            }
            return address;
        } catch (Exception e) {
            return null;
        }
    }
}
