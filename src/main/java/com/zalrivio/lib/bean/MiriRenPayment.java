package com.zalrivio.lib.bean;

/**
 * 支付服务器的签名应答：data为Base64编码的JSON，sign为其签名；
 * 免密协议的签约接口另有签约状态、短信确认号、申请号和手机号。
 */
public class MiriRenPayment {

    public static final String SIGN_STATUS_NORMAL = "NORMAL";
    public static final String SIGN_STATUS_FAIL = "FAIL";
    public static final String SIGN_STATUS_WAIT_TO_SMS = "WAIT_TO_SMS";

    public String sign;
    public String data;
    public String status;
    public String ackNo;
    public String applyId;
    public String phone;
}
