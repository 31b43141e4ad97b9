package com.zalrivio.android.wechath5.bean;

/**
 * 微信H5订单的支付状态：1为已支付。
 */
public class WxPayResult {

    public int status;

    @Override
    public String toString() {
        return "WxPayResult{status=" + status + "}";
    }
}
