package com.zalrivio.android.ewallet.request;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 给电子钱包充值：按所选支付方式（支付宝或微信H5）创建充值订单，应答为签名的订单（data、sign），其中payInfo为该支付方式的支付参数。
 */
public final class RechargeRequester {

    private static RechargeRequester instance;

    private RechargeRequester() {
    }

    public static synchronized RechargeRequester getInstance() {
        if (instance == null) {
            instance = new RechargeRequester();
        }
        return instance;
    }

    public void request(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "ewallet/recharge", params, 1118464, MiriRenPayment.class, callback);
    }
}
