package com.zalrivio.android.qq;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * QQ钱包的下单：应答为签名的订单（data、sign），订单的payInfo即调起QQ钱包的参数。
 */
final class OrderCreatorH5 {

    private static OrderCreatorH5 instance;

    private OrderCreatorH5() {
    }

    static synchronized OrderCreatorH5 get() {
        if (instance == null) {
            instance = new OrderCreatorH5();
        }
        return instance;
    }

    void create(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/createOrder", params, 1118464, MiriRenPayment.class, callback);
    }
}
