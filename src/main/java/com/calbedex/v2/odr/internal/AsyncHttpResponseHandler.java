package com.calbedex.v2.odr.internal;

import org.apache.http.Header;

/**
 * AsyncHttpClient 的结果回调（在请求线程上调用）：2xx 为成功，其余及网络错误为失败
 */
public abstract class AsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
