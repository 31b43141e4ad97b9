package com.zalrivio.android.wechath5.bean;

/**
 * 微信H5订单查询的签名应答：data为Base64编码的JSON（{@link WxPayResult}），sign为其签名。
 */
public class WxPayData {

    public String sign;
    public String data;
}
