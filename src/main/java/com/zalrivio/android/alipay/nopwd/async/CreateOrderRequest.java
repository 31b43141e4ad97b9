package com.zalrivio.android.alipay.nopwd.async;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 免密支付的下单：支付服务器按协议直接扣款，应答为签名的订单（data、sign）。
 */
public final class CreateOrderRequest {

    private static CreateOrderRequest instance;

    private CreateOrderRequest() {
    }

    public static synchronized CreateOrderRequest getInstance() {
        if (instance == null) {
            instance = new CreateOrderRequest();
        }
        return instance;
    }

    public void request(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class, callback);
    }
}
