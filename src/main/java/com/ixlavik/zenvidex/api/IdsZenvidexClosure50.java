/*
 * Runnable that asks the "weixin" plugin to send a message with only the stored share type and
 * null for both remaining arguments, so this class reports nothing back.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class IdsZenvidexClosure50 implements Runnable {
    final int shareType;
    IdsZenvidexClosure50(int shareType) {
        this.shareType = shareType;
    }

    public final void run() {
        ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).sendWeixinMessage(this.shareType, null, null);
    }
}
