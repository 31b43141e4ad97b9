package com.ixlavik.zenvidex.lib.internal;

/**
 * 网络请求的回调
 */
public interface RequestCallback {

    void onSuccess(Object result);

    void onFail(ServerError error);
}
