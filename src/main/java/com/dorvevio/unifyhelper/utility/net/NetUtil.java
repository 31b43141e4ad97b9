package com.dorvevio.unifyhelper.utility.net;

import android.net.Uri;

import java.util.Map;

public class NetUtil {

    /**
     * 把参数拼接到url上
     */
    public static String urlJoint(String url, Map<String, Object> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
