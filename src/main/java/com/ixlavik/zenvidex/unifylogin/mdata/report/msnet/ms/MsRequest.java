/*
 * Sends signed HTTP POST and GET requests: every overload funnels into the full post or get,
 * filling in the cached access token and the fixed auth type when none are given. When decrypt is
 * true, the parameters are AES-encrypted and wrapped before anything else. Signed headers are then
 * built by OAuthUtils from the final parameters, and the request is handed to NetHelper, whose
 * result reaches the given MsRequestCallback.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms;

import android.content.Context;

import com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.NetHelper;
import com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.callback.MsRequestCallback;
import com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.oauth.OAuthUtils;
import com.ixlavik.zenvidex.unifylogin.mdata.utils.Map2JsonUtil;
import com.ixlavik.zenvidex.unifylogin.mdata.utils.MsAesUtil;

import java.util.HashMap;
import java.util.Map;

public class MsRequest {

    //post

    public static void post(Context context, String url, Map<String, String> params, MsRequestCallback callback) {
        post(context, url, params, false, callback);
    }

    /**
     * The map is serialised to a JSON string first, so from here on POST works only with the
     * string body.
     */
    public static void post(Context context, String url, Map<String, String> params, boolean decrypt, MsRequestCallback callback) {
        String paramsJson = Map2JsonUtil.mapToJsonStr(params);
        post(context, url, paramsJson, decrypt, callback);
    }

    public static void post(Context context, String url, String accessToken, String oauthTokenType, String paramJsonStr, MsRequestCallback callback) {
        post(context, url, accessToken, oauthTokenType, paramJsonStr, false, callback);
    }

    public static void post(Context context, String url, String paramJsonStr, MsRequestCallback callback) {
        post(context, url, paramJsonStr, false, callback);
    }

    public static void post(Context context, String url, String paramJsonStr, boolean decrypt, MsRequestCallback callback) {
        // The token comes from UnifyLoginCache through OAuthUtils.Params, and the type is always
        // "unify". The resulting Authorization header is "unify <token>", or is omitted when the
        // cached token is empty.
        post(context, url, OAuthUtils.Params.getOauthAccessToken(context), OAuthUtils.Params.getAuthType(context), paramJsonStr, decrypt, callback);
    }

    public static void post(Context context, String url, String accessToken, String oauthTokenType, String paramJsonStr, boolean decrypt, MsRequestCallback callback) {
        if (decrypt) {
            // AES 加密后包装为 {"encrypt":"AES","data":...}
            paramJsonStr = MsAesUtil.encrypt(paramJsonStr);
            // If building the wrapper throws, paramJsonStr keeps the bare ciphertext and that is
            // what gets signed and sent.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("encrypt", "AES");
                params.put("data", paramJsonStr);
                paramJsonStr = Map2JsonUtil.mapToJsonStr(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Headers must be built after the wrapping step, because the signature covers the exact
        // body string. GET parameters are passed as null since POST signs only the body, under the
        // key requestBody.
        HashMap<String, String> headers = OAuthUtils.getHeader(context, accessToken, oauthTokenType, OAuthUtils.RequestType.POST, null, paramJsonStr);
        // The same string is used for signing and as the request content, so the server can
        // recompute the signature from what it receives.
        new NetHelper.Builder().url(url).headers(headers).content(paramJsonStr).callback(callback).post();
    }

    //get

    public static void get(Context context, String url, Map<String, String> params, MsRequestCallback callback) {
        get(context, url, params, false, callback);
    }

    /**
     * Like the POST path, this fills in the cached token and the "unify" type before delegating.
     */
    public static void get(Context context, String url, Map<String, String> params, boolean decrypt, MsRequestCallback callback) {
        get(context, url, OAuthUtils.Params.getOauthAccessToken(context), OAuthUtils.Params.getAuthType(context), params, decrypt, callback);
    }

    public static void get(Context context, String url, String accessToken, String oauthTokenType, Map<String, String> params, MsRequestCallback callback) {
        get(context, url, accessToken, oauthTokenType, params, false, callback);
    }

    public static void get(Context context, String url, String accessToken, String oauthTokenType, Map<String, String> params, boolean decrypt, MsRequestCallback callback) {

        if (decrypt) {
            String tempStr = Map2JsonUtil.mapToJsonStr(params);
            tempStr = MsAesUtil.encrypt(tempStr);
            // The caller's map is changed in place, so it must be mutable. After the call it holds
            // only the "encrypt" and "data" entries.
            params.clear();
            params.put("encrypt", "AES");
            params.put("data", tempStr);
        }

        // For GET, each query parameter is signed as its own key=value pair, so the map passed
        // here must match the one sent by mapParams.
        HashMap<String, String> headers = OAuthUtils.getHeader(context, accessToken, oauthTokenType, OAuthUtils.RequestType.GET, params, null);
        new NetHelper.Builder().url(url).headers(headers).mapParams(params).callback(callback).get();
    }
}
