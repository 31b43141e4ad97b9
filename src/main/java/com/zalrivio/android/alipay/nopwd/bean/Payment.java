package com.zalrivio.android.alipay.nopwd.bean;

/**
 * 免密支付在支付服务器上创建（并扣款）的订单。
 */
public class Payment {

    public String id;
}
