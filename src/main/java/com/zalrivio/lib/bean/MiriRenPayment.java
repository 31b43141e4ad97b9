package com.zalrivio.lib.bean;

/**
 * 支付服务器的签名应答：data为Base64编码的JSON，sign为其签名。
 */
public class MiriRenPayment {

    public String sign;
    public String data;
}
