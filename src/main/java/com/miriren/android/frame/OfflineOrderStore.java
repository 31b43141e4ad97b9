package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付后才在服务器创建的订单：保存订单号和支付状态，发给支付服务器（payments/notify），发成功的删去。
 */
final class OfflineOrderStore {

    private static final String PREFS = "p_offline_orders";

    /**
     * 一个订单：订单号和支付状态（"1"为已支付）。
     */
    static final class OfflineOrder {
        String orderId;
        String paymentState;
    }

    private OfflineOrderStore() {
    }

    private static SharedPreferences prefs() {
        return PaymentPlugin.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void addOrder(OfflineOrder order) {
        prefs().edit().putString(order.orderId, order.paymentState).commit();
    }

    static void sendOrders() {
        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("order_id", entry.getKey());
                    params.put("payment_state", entry.getValue());
                    Object response = RequestExecutor.makeBlockRequest("POST", "payments/notify", params, 0x101101, null);
                    if (response instanceof String) {
                        prefs().edit().remove(entry.getKey()).commit();
                    } else {
                        LogUtil.e("OfflineOrderStore", "send order " + entry.getKey() + " failed: " + response);
                    }
                }
            }
        });
    }
}
