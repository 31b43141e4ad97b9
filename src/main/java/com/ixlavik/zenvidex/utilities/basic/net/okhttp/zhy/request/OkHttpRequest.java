package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 一个请求的配置：url、tag、参数、请求头、id，由子类给出请求方式与请求体
 */
public abstract class OkHttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
    }

    protected abstract Request buildRequest(Request.Builder builder);

    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        builder.headers(headerBuilder.build());
        return buildRequest(builder);
    }

    public int getId() {
        return id;
    }
}
