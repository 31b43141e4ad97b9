/*
 * Builder for one HTTP call. Callers chain setters to collect the URL, method, headers,
 * parameters, upload files, tag, id, attempt count and timeouts. build() then turns these into an
 * OkHttpUtils builder and returns the configured RequestCall. POST sends parameters and files as a
 * form body, while GET appends parameters to the URL and sends no files.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp;

import android.text.TextUtils;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.OkHttpUtils;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.builder.OkHttpRequestBuilder;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.builder.PostFormBuilder;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;
import com.ixlavik.zenvidex.utilities.basic.utils.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    private static final java.lang.String TAG = "HttpRequest";
    public static final int SOCKET_TIMEOUT = 15000;
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    private boolean isNeedCache;

    /**
     * 请求任务的的最大尝试次数（包括最开始的那次）
     */
    private int requestMax = 1;

    /**
     * 建立连接的超时时间
     */
    private int connTimeOut = SOCKET_TIMEOUT;

    /**
     * 读取数据的超时时间
     */
    private int readTimeOut = SOCKET_TIMEOUT;

    private String mUrl;
    private String apiVersion;
    private Method method;
    private Map<String, String> mHeaders;
    private Map<String, String> mParams;
    private Object mTag;
    /**
     * Zero means no id; build() passes it on only when it is positive.
     */
    private int mId;

    private Map<String, File> mFiles;


    public enum Method {
        GET("GET"), POST("POST");
        private String methodName;

        Method(String methodName) {
            this.methodName = methodName;
        }
    }

    public HttpRequest(String mUrl) {
        // POST is the default method. Headers, params and files use LinkedHashMap, so they reach
        // the builder in insertion order.
        this.method = Method.POST;
        this.mUrl = mUrl;
        this.isNeedCache = true;
        this.mHeaders = new LinkedHashMap<String, String>();
        this.mParams = new LinkedHashMap<String, String>();
        this.mFiles = new LinkedHashMap<String, File>();
    }

    /**
     * Turns a loosely typed map into string params: null or empty input gives a request with no
     * params, null keys are dropped, null values become empty strings and other values use
     * toString. For example, {page: 2, q: null} becomes page=2 and q="".
     */
    public static HttpRequest convert(final String url, final HashMap<String, ?> params) {
        final HttpRequest request = new HttpRequest(url);
        if (params == null || params.size() <= 0) {
            return request;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        for (final String key : params.keySet()) {
            if (key != null) {
                String value;
                if (params.get(key) == null) {
                    value = "";
                } else {
                    value = params.get(key).toString();
                }
                if (value instanceof String) {
                    hashMap.put(key, value);
                } else {
                    hashMap.put(key, String.valueOf(value));
                }
            }
        }
        return request.params(hashMap);
    }

    /**
     * 设置访问方式 GET/POST
     */
    public HttpRequest method(final Method method) {
        this.method = method;
        return this;
    }

    public HttpRequest url(final String url) {
        this.mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }


    public HttpRequest setCacheHead(final long n) {
        // n is seconds per HTTP max-age, so setCacheHead(60) adds the header Cache-Control:
        // public, max-age=60.
        return this.addHeader("Cache-Control", "public, max-age=" + n);
    }


    public HttpRequest addHeader(final String s, final String s2) {
        // Adding a header name that is already present replaces its earlier value rather than
        // sending it twice.
        this.mHeaders.put(s, s2);
        return this;
    }

    public HttpRequest headers(final Map<String, String> map) {
        this.mHeaders.putAll(map);
        return this;
    }

    public HttpRequest params(final Map<String, String> map) {
        // Merged into the existing params; a key that is already present takes the new value.
        this.mParams.putAll(map);
        return this;
    }

    /**
     * 添加参名
     */
    public HttpRequest addParam(final String key, final String value) {
        this.mParams.put(key, value);
        return this;
    }

    public HttpRequest ApiVersion(final String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }


    public HttpRequest addFile(final String key, final File value) {
        // Files are only used for POST; build() ignores them on GET.
        mFiles.put(key, value);
        return this;
    }

    /**
     * 为这个请求取个名字
     */
    public HttpRequest tag(final Object o) {
        this.mTag = o;
        return this;
    }

    /**
     * 为这个请求设个id
     */
    public HttpRequest id(final int n) {
        this.mId = n;
        return this;
    }

    /**
     * 利用配置项构造一个RequestCall
     */
    public RequestCall build() {

        OkHttpRequestBuilder builder;
        if (this.method == Method.POST) {
            builder = OkHttpUtils.post();
            // The cast assumes OkHttpUtils.post() returns a PostFormBuilder, which is needed for
            // the form params and file parts.
            PostFormBuilder postFormBuilder = (PostFormBuilder) builder;
            if (mParams != null && !mParams.isEmpty()) {
                postFormBuilder.params(mParams);
            }
            if (mFiles != null && !mFiles.isEmpty()) {

                for (String key : mFiles.keySet()) {
                    // Each file part is named by its map key and uses the file's own name as the
                    // upload filename.
                    postFormBuilder.addFile(key, mFiles.get(key).getName(), mFiles.get(key));
                }
            }
        } else {
            builder = OkHttpUtils.get();
            // Overwrites mUrl with the URL plus its query string, so getUrl() afterwards returns
            // the full GET address.
            this.mUrl = HttpUtil.appendUrlParams(this.mUrl, this.mParams);
        }
        // An empty URL is left off the builder rather than set to an empty string.
        if (!TextUtils.isEmpty(mUrl)) {
            builder.url(this.mUrl);
        }

        if (mHeaders != null && !mHeaders.isEmpty()) {
            builder.headers(mHeaders);
        }
        if (mTag != null) {
            builder.tag(mTag);
        }
        if (mId > 0) {
            builder.id(mId);
        }
        RequestCall requestCall = builder.build();
        // The attempt count and timeouts are set on the RequestCall, not the builder. requestMax
        // defaults to 1, a single attempt, and both timeouts default to SOCKET_TIMEOUT (15000).
        requestCall.setRequestMax(this.requestMax);
        requestCall.connTimeOut(this.connTimeOut);
        requestCall.readTimeOut(this.readTimeOut);
        return requestCall;
    }

    public HttpRequest requestMax(int requestMax) {
        this.requestMax = requestMax;
        return this;
    }

    public HttpRequest connTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public HttpRequest readTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

}
