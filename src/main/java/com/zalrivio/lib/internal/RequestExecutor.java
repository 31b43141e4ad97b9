package com.zalrivio.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.request.HttpClientManager;
import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.http.HttpResponseData;
import com.zalrivio.lib.http.RequestConfig;
import com.zalrivio.lib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 支付库的网络请求：相对路径接在支付服务器地址（{@link SkynetConfig#SKYNET_PAYMENT_URL}）后面，
 * 参数里加上设备ID（flags含0x1000000时不加），后台线程执行，结果在主线程回调。
 */
public final class RequestExecutor {

    private static final String TAG = "RequestExecutor";

    /** 设置该位时不附带设备ID */
    static final int FLAG_NO_DEVICE_ID = 0x1000000;

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final HttpClient client = HttpClientManager.getInstance().getHttpClient("");

    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    private RequestExecutor() {
    }

    public static Executor getThreadPoolExecutor() {
        return threadPool;
    }

    /**
     * 后台执行请求，应答按resultType解析（null时为字符串），出错时回调{@link ServerError}。
     */
    public static void makeRequestInBackground(String method, String path, Map<String, ?> params, int flags,
                                               Class<?> resultType, RequestCallback callback) {
        threadPool.execute(new SignedGetTask(method, RequestBuilder.buildUrl(path, flags), flags,
                params == null ? null : new HashMap<String, Object>(params), resultType, callback));
    }

    public static HttpResponseData makeBlockRequest(String method, String path, Map<String, ?> params, int flags) {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(RequestBuilder.buildUrl(path, flags));
        builder.setFlags(flags);
        builder.setParams(params == null ? null : new HashMap<String, Object>(params));
        return builder.build().executeWith(client);
    }

    /**
     * 执行请求，返回resultType的对象（null时为字符串），出错时返回{@link ServerError}。
     */
    public static Object makeBlockRequest(String method, String path, Map<String, ?> params, int flags,
                                          Class<?> resultType) {
        return new ResponseWrapper(makeBlockRequest(method, path, params, flags)).asObject(resultType);
    }

    /**
     * HMAC-SHA1签名，Base64编码。
     */
    static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "sign failed: " + e);
            return "";
        }
    }

    static String buildAuthorization(int nonce, String signature) {
        return "SkyNet SkyNet_Nonce=\"" + nonce + "\", SkyNet_Signature=\"" + signature + "\"";
    }

    /**
     * 请求的各项设置，build()得到GET或POST请求。
     */
    static final class RequestBuilder {
        RequestConfig config;
        int flags;
        final HashMap<String, String> headers = new HashMap<String, String>();
        HashMap params;
        String url;
        private String method = "GET";
        boolean useCustomTimeout;
        long timeout;
        String contentType;
        byte[] body;
        String charset;

        /**
         * 相对路径接在支付服务器地址后面，完整的http(s)地址不变。
         */
        static String buildUrl(String url, int flags) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            }
            return SkynetConfig.SKYNET_PAYMENT_URL + url;
        }

        void setMethod(String method) {
            this.method = method;
        }

        void setUrl(String url) {
            this.url = url;
        }

        void setFlags(int flags) {
            this.flags = flags;
        }

        void setParams(HashMap params) {
            this.params = params;
        }

        void setBody(String name, byte[] data) {
            this.body = data;
            this.contentType = "application/octet-stream";
            headers.put("Content-Disposition", "form-data; name=\"" + name + "\"");
        }

        void addHeader(String name, String value) {
            headers.put(name, value);
        }

        BaseRequest build() {
            return "POST".equalsIgnoreCase(method) ? new PostRequest(this) : new GetRequest2(this);
        }
    }

    /**
     * 请求的公共部分：参数（含设备ID）、请求头和执行。
     */
    abstract static class BaseRequest {

        private static final long DEFAULT_TIMEOUT = 30 * 1000L;

        protected abstract RequestConfig getConfig();

        protected abstract int getFlags();

        protected abstract String getUrl();

        protected abstract HashMap<String, ?> getCommonParams();

        protected abstract HttpUriRequest createRequest() throws UnsupportedEncodingException;

        protected abstract String getUserAgent();

        protected long getTimeout() {
            return DEFAULT_TIMEOUT;
        }

        protected void applyHeaders(HttpClient httpClient, HttpUriRequest httpRequest) {
            String userAgent = getUserAgent();
            if (userAgent != null) {
                httpRequest.setHeader("User-Agent", userAgent);
            }
        }

        final String encodeParams(HashMap<String, ?> params, String charset) throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    Object value = e.getValue();
                    sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value.toString(), charset));
                }
            }
            return sb.toString();
        }

        final HttpResponseData execute() {
            return executeWith(client);
        }

        final HttpResponseData executeWith(HttpClient httpClient) {
            HttpResponseData data = new HttpResponseData();
            data.url = getUrl();
            try {
                HttpUriRequest request = createRequest();
                data.method = request.getMethod();
                RequestConfig config = getConfig();
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                        config != null ? config.connectTimeout : 15000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, (int) getTimeout());
                applyHeaders(httpClient, request);
                HttpResponse response = httpClient.execute(request);
                data.statusCode = response.getStatusLine().getStatusCode();
                data.headers = response.getAllHeaders();
                data.inputStream = response.getEntity() == null ? null : response.getEntity().getContent();
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                data.timedOut = true;
                data.exception = e;
            } catch (Exception e) {
                data.failed = true;
                data.exception = e;
            }
            return data;
        }
    }

    /**
     * GET请求：参数接在地址后面。
     */
    abstract static class BaseGetRequest extends BaseRequest {

        protected abstract boolean isTokenReady2();

        protected abstract String getUserAgent2();

        @Override
        protected final String getUserAgent() {
            return getUserAgent2();
        }

        @Override
        protected final HttpUriRequest createRequest() throws UnsupportedEncodingException {
            String query = encodeParams(getCommonParams(), "UTF-8");
            String url = getUrl();
            if (query.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
            return new HttpGet(url);
        }

        @Override
        protected void applyHeaders(HttpClient httpClient, HttpUriRequest httpRequest) {
            super.applyHeaders(httpClient, httpRequest);
            if (isTokenReady2()) {
                httpRequest.setHeader("Access-Token", (String) IdsZenvidexCache.get().get("access_token"));
            }
        }
    }

    /**
     * POST请求：有body时发送body（参数接在地址后面），否则发送表单参数。
     */
    abstract static class BasePostRequest extends BaseRequest {

        protected abstract String getContentType();

        protected abstract byte[] getBody();

        protected abstract boolean isTokenReady3();

        protected abstract String getUserAgent3();

        protected String getCharset() {
            return "UTF-8";
        }

        @Override
        protected final String getUserAgent() {
            return getUserAgent3();
        }

        @Override
        protected final HttpUriRequest createRequest() throws UnsupportedEncodingException {
            String form = encodeParams(getCommonParams(), getCharset());
            byte[] body = getBody();
            HttpPost post;
            if (body != null) {
                String url = getUrl();
                if (form.length() > 0) {
                    url += (url.indexOf('?') < 0 ? "?" : "&") + form;
                }
                post = new HttpPost(url);
                ByteArrayEntity entity = new ByteArrayEntity(body);
                entity.setContentType(getContentType());
                post.setEntity(entity);
            } else {
                post = new HttpPost(getUrl());
                StringEntity entity = new StringEntity(form, getCharset());
                entity.setContentType("application/x-www-form-urlencoded; charset=" + getCharset());
                post.setEntity(entity);
            }
            return post;
        }

        @Override
        protected void applyHeaders(HttpClient httpClient, HttpUriRequest httpRequest) {
            super.applyHeaders(httpClient, httpRequest);
            if (isTokenReady3()) {
                httpRequest.setHeader("Access-Token", (String) IdsZenvidexCache.get().get("access_token"));
            }
        }
    }
}
