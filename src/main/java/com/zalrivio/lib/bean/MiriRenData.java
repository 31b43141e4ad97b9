package com.zalrivio.lib.bean;

/**
 * 创建订单应答里data解码后的订单（渠道的支付参数payInfo由框架按Map交给渠道）。
 */
public class MiriRenData {

    public String orderNo;
}
