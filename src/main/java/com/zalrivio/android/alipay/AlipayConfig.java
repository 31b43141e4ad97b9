package com.zalrivio.android.alipay;

/**
 * 支付宝商户的合作者身份、收款账号和RSA私钥（PKCS8，Base64），按公司（AlipayPlugin.company）取用。
 * 这些是商户的密钥，不在代码里：这里为空，旧版（v1）的订单因此签名失败，只有服务器签好的订单（v2）能支付。
 */
final class AlipayConfig {

    static final String[] partners = {""};
    static final String[] sellers = {""};
    static final String[] privateKeys = {""};

    private AlipayConfig() {
    }
}
