package com.miriren.android.frame;

import com.ixlavik.zenvidex.defray.pay.Payment;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 在支付服务器创建订单（payments/create），应答为{@link Payment}。
 */
public final class OrderCreator {

    private static final OrderCreator INSTANCE = new OrderCreator();

    private OrderCreator() {
    }

    public static OrderCreator getInstance() {
        return INSTANCE;
    }

    /**
     * @param paid 订单在支付之后创建（已付款）
     */
    public static void createPayment(int method, int orderType, float price, HashMap extras, boolean paid,
                                     RequestCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", String.valueOf(orderType));
        params.put("recharge", String.valueOf(price));
        params.put("price", String.valueOf(price));
        params.put("quantity", 1);
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        params.put("paymethod", String.valueOf(method));
        params.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
        params.put("cli_ver", IdsZenvidexCache.get().getConfig("sdk_version"));
        if (paid) {
            params.put("paid", "1");
        }
        if (extras != null) {
            params.putAll(extras);
        }
        RequestExecutor.makeRequestInBackground("POST", "payments/create", params, 0x101101, Payment.class, callback);
    }
}
