/*
 * Reports the result of a Weixin message sent with extras to the callback held by
 * IdsZenvidexClosure39. OK calls onSucceed, CANCEL logs the message and calls onCancle with it,
 * and any other status calls onFailed with the message.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

class WeixinExtrasResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure39 runnable;

    WeixinExtrasResultHandler(IdsZenvidexClosure39 sendWeixinMessageRunnable) {
        this.runnable = sendWeixinMessageRunnable;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public void onHandlePluginResult(PluginResult pluginResult) {
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            // A null callback is allowed, and the result is then dropped. A cancel is still logged
            // before the null check.
            if (this.runnable.cb != null) {
                this.runnable.cb.onSucceed();
            }
        } else if (pluginResult.getStatus() == PluginResult.Status.CANCEL) {
            LogUtil.d(IdsZenvidex.TAG, "sendWeixinMessage cancel:" + pluginResult.getMessage());
            if (this.runnable.cb != null) {
                this.runnable.cb.onCancle(pluginResult.getMessage());
            }
        } else if (this.runnable.cb != null) {
            this.runnable.cb.onFailed(pluginResult.getMessage());
        }
    }
}
