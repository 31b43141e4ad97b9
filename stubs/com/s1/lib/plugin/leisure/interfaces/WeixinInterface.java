/*
 * Stand-in for the old host SDK's WeChat plugin interface (com.s1.lib), which is not part of this product.
 * Only WechatAndQQHelperCasual names it, and only runs it when the old host SDK is present (it never is here).
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public interface WeixinInterface {

    void getWeixinLoginAccessToken(PluginResultHandler handler);

    void getWXUserInfo(PluginResultHandler handler);
}
