package com.zalrivio.android.wechath5;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 微信H5支付的下单：应答为签名的订单（data、sign），订单的payInfo里有微信支付页的深链接deepLink。
 */
final class CreateOrderRequest {

    private static CreateOrderRequest instance;

    private CreateOrderRequest() {
    }

    static synchronized CreateOrderRequest getInstance() {
        if (instance == null) {
            instance = new CreateOrderRequest();
        }
        return instance;
    }

    static void createOrder(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class, callback);
    }
}
