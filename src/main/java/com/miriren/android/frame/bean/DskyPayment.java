package com.miriren.android.frame.bean;

import java.util.ArrayList;

/**
 * 支付SDK初始化应答（data解码后）：是否有更新、服务器开放的支付方式列表、客服公众号。
 */
public class DskyPayment {

    public int update;
    public ArrayList<ChargeMethod> payList;
    public String dsky_wechat_gzh_name;
}
