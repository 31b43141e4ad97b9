package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.OkHttpUtils;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;

import okhttp3.Request;

/**
 * 对OkHttpRequest的一次执行：超时、最大尝试次数
 */
public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    private Request request;
    private int requestMax = 1;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall setRequestMax(int requestMax) {
        this.requestMax = requestMax < 1 ? 1 : requestMax;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public int getRequestMax() {
        return requestMax;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public Request getRequest() {
        if (request == null) {
            request = okHttpRequest.generateRequest();
        }
        return request;
    }

    public int getId() {
        return okHttpRequest.getId();
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
