package com.miriren.android;

/**
 * 支付初始化的结果
 */
public interface DskyInitCallback {

    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
