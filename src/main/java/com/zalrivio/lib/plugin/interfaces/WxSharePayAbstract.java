package com.zalrivio.lib.plugin.interfaces;

import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;

/**
 * 微信分享代付插件：分享的结果（0成功，-1失败，-2取消）由微信的回调交给插件。
 */
public abstract class WxSharePayAbstract extends AbstractPaymentPlugin {

    public abstract void wxSharePayCallback(int code, String message);
}
