/*
 * Reports the result of a Weixin message built from the fixed field map to the closure's callback.
 * OK goes to onSucceed, CANCEL goes to onCancle with the message, and every other status goes to
 * onFailed with the message.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class WeixinMapResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure39 runnable;

    WeixinMapResultHandler(IdsZenvidexClosure39 sendWeixinMessageRunnable) {
        this.runnable = sendWeixinMessageRunnable;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public void onHandlePluginResult(PluginResult pluginResult) {
        // Each branch checks cb for null, so a missing callback silently drops the result.
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            if (this.runnable.cb != null) {
                this.runnable.cb.onSucceed();
            }
        } else if (pluginResult.getStatus() == PluginResult.Status.CANCEL) {
            if (this.runnable.cb != null) {
                this.runnable.cb.onCancle(pluginResult.getMessage());
            }
        } else if (this.runnable.cb != null) {
            this.runnable.cb.onFailed(pluginResult.getMessage());
        }
    }
}
