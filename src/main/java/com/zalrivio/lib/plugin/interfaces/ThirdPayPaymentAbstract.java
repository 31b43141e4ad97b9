package com.zalrivio.lib.plugin.interfaces;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;

/**
 * 需要与第三方签订代扣协议的支付插件（如支付宝免密支付）：协议的查询、签约、短信验证和解约。
 */
public abstract class ThirdPayPaymentAbstract extends AbstractPaymentPlugin {

    /**
     * 查询签约状态，结果为OK，消息为状态（NORMAL为已签约）
     */
    public abstract void thirdPayAgreementQuery(PluginResultHandler resultHandler);

    /**
     * 解除协议
     */
    public abstract void thirdPayAgreementunsign(PluginResultHandler resultHandler);

    /**
     * 用手机号（和支付宝账号）签约
     */
    public abstract void thirdPayAgreementSign(String mobile, String alipayLogonId, PluginResultHandler resultHandler);

    /**
     * 用短信验证码确认签约
     */
    public abstract void thirdPaySignAckVerify(String ackNo, PluginResultHandler resultHandler);
}
