package com.zalrivio.android.wechat;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 微信支付的下单：应答为签名的订单（data、sign），订单的payInfo即调起微信支付的参数。
 */
final class OrderRequest {

    private OrderRequest() {
    }

    /**
     * 新的下单前清掉上次请求的应答（response_string）
     */
    static void reset() {
        IdsZenvidexCache.get().put("response_string", null);
    }

    static void send(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class, callback);
    }
}
