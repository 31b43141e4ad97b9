/*
 * Builds and sends HTTP requests through the OkHttpUtils wrapper and logs each outgoing request.
 * initOkHttp sets up the client with the host of a base URL. A Builder then fills a fresh
 * NetHelper with URL, query parameters, headers, body and callback. Its post() or get() sends at
 * once, so every other builder call must come first. After execute, the built okhttp Request is
 * logged, and bodies of text-like types are printed.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.msnet;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.OkHttpUtils;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.GetRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.PostStringRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class NetHelper {

    private static final String TAG = "d5g-NetHelper";

    private String mUrl;
    private Map<String,String> headers;
    private String mRequestContent = "";
    private Callback mCallback;
    private Map<String, String> params;

    /**
     * Only the host of netUrl is passed on; a malformed URL is just printed, and no client setup
     * happens.
     */
    public static void initOkHttp(Context applicationContext, String netUrl) {
        try {
            Log.i(TAG, "initOkHttp -> " + netUrl);
            URL url = new URL(netUrl);
            OkHttpUtils.initClient(
                    applicationContext,
                    new String[]{url.getHost()}
            );
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private NetHelper request;

        public Builder() {
            request = new NetHelper();
        }

        /**
         * When params were set earlier, they are appended to the URL as query parameters here.
         * mapParams does the same when the URL came first, so with each called once, either order
         * appends the set once.
         */
        public Builder url(String url) {
            request.mUrl = url;
            if (request.mUrl != null && request.params != null && request.params.size() > 0) {
                request.mUrl = appendParams(request.mUrl, request.params);
            }
            return this;
        }

        public Builder headers(Map<String,String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder content(String content) {
            request.mRequestContent = content;
            return this;
        }

        public Builder mapParams(Map<String, String> params) {
            request.params = params;
            if (request.mUrl != null && request.params != null && request.params.size() > 0) {
                request.mUrl = appendParams(request.mUrl, request.params);
            }
            return this;
        }

        public Builder callback(Callback callback) {
            request.mCallback = callback;
            return this;
        }

        /**
         * Sends immediately with the state gathered so far, so builder calls made after this do
         * not reach this request.
         */
        public Builder post() {
            request.post();
            return this;
        }

        public Builder get() {
            request.get();
            return this;
        }

        protected String appendParams(String baseUrl, Map<String, String> mapParams) {
            if (baseUrl == null || mapParams == null || mapParams.isEmpty())
                return baseUrl;
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            for (String key : mapParams.keySet()) {
                String value = mapParams.get(key);
                builder.appendQueryParameter(key, value);
            }

            return builder.build().toString();
        }
    }

    private void post() {
        // Sends mRequestContent as an application/json body, and params are handed to the request
        // as well. Logging happens only after execute has been called.
        PostStringRequest postStringRequest = new PostStringRequest(mUrl, null, params, headers, mRequestContent, MediaType.parse("application/json"), 0);
        RequestCall requestCall = new RequestCall(postStringRequest);
        requestCall.execute(mCallback);
        logForRequest(requestCall.getRequest());
    }

    private void get() {
        GetRequest getRequest = new GetRequest(mUrl, null, params, headers, 0);
        RequestCall requestCall = new RequestCall(getRequest);
        requestCall.execute(mCallback);
        logForRequest(requestCall.getRequest());
    }

    /**
     * Exceptions thrown while reading or printing the request are caught here.
     */
    private void logForRequest(Request request) {
        try {
            String url = request.url().toString();
            Headers headers = request.headers();

            Log.d(TAG, "========================request'log start =======================");
            Log.d(TAG, "method : " + request.method());
            Log.d(TAG, "url : " + url);
            if (headers != null && headers.size() > 0) {
                Log.d(TAG, "headers : " + headers.toString());
            }
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    Log.d(TAG, "requestBody's contentType : " + mediaType.toString());
                    if (isText(mediaType)) {
                        // The body text goes through URLDecoder before printing, so a '+' in it
                        // appears as a space; this affects only the logged text.
                        Log.d(TAG, "requestBody's content : " + URLDecoder.decode(bodyToString(request),"UTF-8"));
                    } else {
                        Log.d(TAG, "requestBody's content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
            Log.d(TAG, "========================request'log end=======================");
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }

    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.type() != null && mediaType.type().equals("application")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml")
                    )
                return true;
        }
        return false;
    }

    /**
     * Writes the body of a rebuilt copy of the request into an okio Buffer and reads it back as
     * UTF-8. A null body or a write failure yields a fixed placeholder message instead.
     */
    private String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "something error when show requestBody.";
        }
    }
}
