package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import com.ixlavik.zenvidex.utilities.basic.utils.HttpUtil;

import java.util.Map;

import okhttp3.Request;

/**
 * GET请求，参数拼在url后面
 */
public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(HttpUtil.appendUrlParams(url, params)).get().build();
    }
}
