/*
 * Builds the headers for every request. These are a User-Agent string describing the app and
 * device, an optional Authorization, a JSON content type, the app key, the language, and a fresh
 * nonce and millisecond timestamp. An MD5 signature is computed over the sorted key=value pairs
 * placed between two copies of the app secret, and it is added as the Signature header. GET
 * requests sign each query parameter, while POST signs the whole body as requestBody. Keys,
 * secrets and device data are read from UnifyLoginCache through the nested Params class.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.oauth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ms.sdk.utils.AppUtils;
import com.ms.sdk.utils.DeviceUtils;
import com.ms.sdk.utils.EncryptUtils;
import com.ms.sdk.utils.NetworkUtils;
import com.ms.sdk.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * OAuth鉴权工具类
 */
public class OAuthUtils {
    private static final String TAG = "d5g-OAuthUtils";

    private static final String KEY_SIGNATURE = "Signature";
    private static final String KEY_AUTHORIZATION = "Authorization";
    private static final String KEY_USER_AGENT = "User-Agent";
    private static final String KEY_CONTENT_TYPE = "Content-Type";
    private static final String VALUE_CONTENT_TYPE = "application/json";
    private static final String KEY_APP_KEY = "AppKey";
    private static final String KEY_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String KEY_NONCE = "Nonce";
    private static final String KEY_TIMESTAMP = "Timestamp";
    private static final String KEY_REQUEST_BODY = "requestBody";
    /**
     * These two keys only carry the raw parameters into getSignature. They never appear in the
     * signed text themselves.
     */
    private static final String KEY_GET_BODY = "get_body";
    private static final String KEY_POST_BODY = "post_body";

    public static HashMap<String, String> getHeader(Context context, String accessToken, String oauthTokenType, RequestType requestType, Map<String, String> getRawParams, String postRawParams) {
        return buildHeader(context, accessToken, oauthTokenType, requestType, getRawParams, postRawParams);
    }

    private static HashMap<String, String> buildHeader(Context context, String accessToken, String oauthTokenType, RequestType requestType, Map<String, String> getRawParams, String postRawParams) {
        // 先获取一些必要的固定参数，然后才能用来做签名
        String appKey = Params.getAppkey(context);
        // The nonce and timestamp are generated once and used for both the headers and the
        // signature, so the server can match them.
        String nonce = UUID.randomUUID().toString();
        String timestamp = String.valueOf(System.currentTimeMillis());

        HashMap<String, String> headerMap = new HashMap<>(2);
        String userAgent = getUserAgent(context);
        headerMap.put(KEY_USER_AGENT, userAgent);

        String authorization = null;
        // Authorization is added only when both parts are non-empty, for example "unify" and "abc"
        // give "unify abc".
        if (!TextUtils.isEmpty(oauthTokenType) && !TextUtils.isEmpty(accessToken)) {
            authorization = oauthTokenType + " " + accessToken;
            headerMap.put(KEY_AUTHORIZATION, authorization);
        }

        final String contentType = VALUE_CONTENT_TYPE;
        headerMap.put(KEY_CONTENT_TYPE, contentType);
        headerMap.put(KEY_APP_KEY, appKey);
        headerMap.put(KEY_ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
        headerMap.put(KEY_NONCE, nonce);
        headerMap.put(KEY_TIMESTAMP, timestamp);

        HashMap<String, Object> signatureParamsMap = new HashMap<>();
        // This may be null. getSignature skips an empty authorization, so unauthenticated requests
        // are signed without it.
        signatureParamsMap.put(KEY_AUTHORIZATION, authorization);
        signatureParamsMap.put(KEY_NONCE, nonce);
        signatureParamsMap.put(KEY_TIMESTAMP, timestamp);
        signatureParamsMap.put(KEY_APP_KEY, appKey);
        signatureParamsMap.put(KEY_GET_BODY, getRawParams);
        signatureParamsMap.put(KEY_POST_BODY, postRawParams);
        String signatureStr = getSignature(context, requestType, signatureParamsMap);

        headerMap.put(KEY_SIGNATURE, signatureStr);

        return headerMap;
    }

    private static String getSignature(Context context, RequestType requestType, Map<String, Object> signatureParams) {
        // 注意！要放到TreeMap里去排序了
        TreeMap<String, String> allParams = new TreeMap<>();

        String authorization = (String) signatureParams.get(KEY_AUTHORIZATION);
        if (!TextUtils.isEmpty(authorization)) {
            allParams.put(KEY_AUTHORIZATION, authorization);
        }

        String nonce = (String) signatureParams.get(KEY_NONCE);
        // The nonce, timestamp and app key are always added. A null value would appear in the text
        // as, for example, "AppKey=null".
        allParams.put(KEY_NONCE, nonce);

        String timestamp = (String) signatureParams.get(KEY_TIMESTAMP);
        allParams.put(KEY_TIMESTAMP, timestamp);

        String appKey = (String) signatureParams.get(KEY_APP_KEY);
        allParams.put(KEY_APP_KEY, appKey);

        Map<String, String> getRawParams = (Map<String, String>) signatureParams.get(KEY_GET_BODY);
        String postRawParams = (String) signatureParams.get(KEY_POST_BODY);

        if (requestType == RequestType.GET) {
            if (null != getRawParams) {
                // Query parameters share the map with the fixed fields, so a parameter named
                // "Nonce" would replace the header value in the signed text.
                for (String key : getRawParams.keySet()) {
                    allParams.put(key, getRawParams.get(key));
                }
            }
        } else {
            // An empty or null POST body adds no requestBody entry.
            if (!TextUtils.isEmpty(postRawParams)) {
                allParams.put(KEY_REQUEST_BODY, postRawParams);
            }
        }

        // 开始拼接待加密原文
        StringBuilder encryptTextSB = new StringBuilder();

        // 添加appSecret
        String appSecret = Params.getAppSecret(context);
        // With secret S and only AppKey=k, Nonce=n and Timestamp=t, the text becomes
        // "S&AppKey=k&Nonce=n&Timestamp=t&S".
        encryptTextSB.append(appSecret);

        // 添加所有需要签名的字段
        for (String key : allParams.keySet()) {
            encryptTextSB.append("&");
            encryptTextSB.append(key + "=" + allParams.get(key));
        }

        // 添加appSecret
        encryptTextSB.append("&");
        encryptTextSB.append(appSecret);

        String encryptedText = EncryptUtils.encryptMD5ToString(encryptTextSB.toString());

        try {
            // Lowercasing gives the final form of the digest. If encoding throws, the step is
            // skipped and the digest is returned as EncryptUtils produced it.
            encryptedText = URLEncoder.encode(encryptedText, "UTF-8");
            encryptedText = encryptedText.toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(TAG, "getSignature: ", e);
        }

        return encryptedText;
    }

    /**
     * Produces semicolon-separated name:value pairs, starting like
     * "platform:android:<release>;channel:<channel>;". The last pair, androidId, has no trailing
     * semicolon.
     */
    private static String getUserAgent(Context context) {
        String channel = Params.getChannel(context);
        String appVersion = Params.getAppVersion(context);
        String sdkVersion = Params.getSdkVersion(context);
        String deviceID = Params.getDeviceID(context);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("platform:" + "android" + ":" + Build.VERSION.RELEASE + ";");
        stringBuilder.append("channel:" + channel + ";");
        stringBuilder.append("appVersion:" + appVersion + ";");
        stringBuilder.append("package:" + context.getPackageName() + ";");
        stringBuilder.append("sdkVersion:" + sdkVersion + ";");
        stringBuilder.append("sdkName:mssdk;");
        stringBuilder.append("networkType:" + NetworkUtils.getNetworkType() + ";");

        String deviceBrand = "";
        try {
            // Brand and model are URL-encoded so that spaces and separators cannot break the
            // format. A brand "acme" with model "X 1" becomes "acme+X+1".
            deviceBrand = URLEncoder.encode(Build.BRAND + " " + Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        stringBuilder.append("deviceBrand:" + deviceBrand + ";");
        stringBuilder.append("deviceId:" + deviceID + ";");
        stringBuilder.append("localTime:" + TimeUtils.getNowString() + ";");
        stringBuilder.append("buildNumber:" + AppUtils.getAppVersionCode() + ";");
        stringBuilder.append("androidId:" + DeviceUtils.getAndroidID());

        return stringBuilder.toString();
    }

    public enum RequestType {POST, GET}

    /**
     * Nearly every value is read from the UnifyLoginCache singleton, and the context is used only
     * for the app version.
     */
    public static class Params {
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String TOKEN_TYPE = "tokenType";

        private static String get(Context context, String key) {
            return "";
        }

        public static String getOauthAccessToken(Context context) {
            return UnifyLoginCache.get().getAccessToken();
        }

        public static String getAuthType(Context context) {
            // The value is fixed, so every Authorization header built from these defaults starts
            // with "unify ".
            return "unify";
        }

        public static String getAppkey(Context context) {
            return UnifyLoginCache.get().getConsumerKey();
        }

        public static String getAppSecret(Context context) {
            return UnifyLoginCache.get().getConsumerSecret();
        }

        public static String getChannel(Context context) {
            return UnifyLoginCache.get().getChannel();
        }

        public static String getAppVersion(Context context) {
            // The version code is reported as appVersion, and AppUtils separately supplies
            // buildNumber.
            return ContextUtil.getVersionCode(context);
        }

        public static String getSdkVersion(Context context) {
            return UnifyLoginCache.get().getSdkVersion();
        }

        public static String getDeviceID(Context context) {
            return UnifyLoginCache.get().getNudid();
        }

    }
}
