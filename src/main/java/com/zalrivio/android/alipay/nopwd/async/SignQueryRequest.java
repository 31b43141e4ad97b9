package com.zalrivio.android.alipay.nopwd.async;

/**
 * 免密协议的签约查询（请求由插件直接发往alipay/signQuery）。
 */
public final class SignQueryRequest {

    private static SignQueryRequest instance;

    private SignQueryRequest() {
    }

    public static synchronized SignQueryRequest getInstance() {
        if (instance == null) {
            instance = new SignQueryRequest();
        }
        return instance;
    }
}
