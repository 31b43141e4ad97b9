package com.calbedex.v2.odr.internal;

/**
 * DSHttpClient 请求结果
 */
public interface DSResponseHandler {

    void onSuccess(int statusCode, String response);

    void onFailure(int statusCode, String response);
}
