package com.dorvevio.unifyservice.contract;

/**
 * 结果回调，code见{@link ErrorCode}
 */
public interface BaseListener {
    void callback(int code, String msg);
}
