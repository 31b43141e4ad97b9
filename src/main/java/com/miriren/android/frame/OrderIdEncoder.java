package com.miriren.android.frame;

import android.util.Base64;

/**
 * 本地生成的订单号（用户_游戏_渠道_商品_时间）编码成只含字母数字和-_的文本。
 */
public final class OrderIdEncoder {

    private OrderIdEncoder() {
    }

    public static String encode(String orderId) {
        return Base64.encodeToString(orderId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
