package com.ixlavik.zenvidex.unifylogin.action;

import android.text.TextUtils;
import android.util.Base64;

import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求头 Authorization：OAuth 1.0（HMAC-SHA1），签名密钥为 consumerSecret&tokenSecret，
 * 只签 oauth_* 参数（不含请求体）；未登录时不带 oauth_token
 */
public class HeaderUtils {

    public static String addHeaderTokenOnly(String url, String method) {
        UnifyLoginCache cache = UnifyLoginCache.get();
        TreeMap<String, String> oauth = new TreeMap<String, String>();
        oauth.put("oauth_consumer_key", valueOf(cache.getConsumerKey()));
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        if (!TextUtils.isEmpty(cache.getAccessToken())) {
            oauth.put("oauth_token", cache.getAccessToken());
        }
        String signature = sign(method, url, oauth, valueOf(cache.getConsumerSecret()), valueOf(cache.getTokenSecret()));
        oauth.put("oauth_signature", signature);
        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (!first) {
                header.append(", ");
            }
            first = false;
            header.append(entry.getKey()).append("=\"").append(encode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    /**
     * 签名：base64(HMAC-SHA1(consumerSecret&tokenSecret, METHOD&url&k=v&k=v))
     */
    private static String sign(String method, String url, TreeMap<String, String> oauth, String consumerSecret, String tokenSecret) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        String base = method.toUpperCase() + "&" + encode(url) + "&" + encode(params.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            return value;
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
