package com.zalrivio.android.ewallet.request;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 用电子钱包的余额支付订单，应答为签名的订单（data、sign）。
 */
public final class BalancePayRequester {

    private static BalancePayRequester instance;

    private BalancePayRequester() {
    }

    public static synchronized BalancePayRequester getInstance() {
        if (instance == null) {
            instance = new BalancePayRequester();
        }
        return instance;
    }

    public void request(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "ewallet/balancePay", params, 1118464, MiriRenPayment.class, callback);
    }
}
