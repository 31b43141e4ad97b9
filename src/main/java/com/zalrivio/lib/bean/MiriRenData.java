package com.zalrivio.lib.bean;

/**
 * 创建订单应答里data解码后的订单（渠道的支付参数payInfo由框架按Map交给渠道）。
 */
public class MiriRenData {

    public String orderNo;
    public String productId;
    public String productName;
    public String totalPrice;
    /** 渠道自己下单时的支付参数 */
    public PayInfo payInfo;

    /**
     * 渠道的支付参数：微信（appid...packagevalue、sign）、QQ钱包（appId...sigType）、微信H5（deepLink）。
     */
    public static class PayInfo {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packagevalue;
        public String sign;
        public String appId;
        public String tokenId;
        public String nonce;
        public String timeStamp;
        public String bargainorId;
        public String sig;
        public String sigType;
        public String deepLink;
    }
}
