/*
 * Second step of the unified-user payment route in IdsZenvidexClosure28. When checkIsCanPay
 * answers OK, it starts the payment with the closure's activity and map and the PayResultHandler
 * it was given. An ERROR answer calls the listener's onFailed with code -1.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class PayCheckResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure28 runnable;
    final PluginResultHandler resultHandler;

    PayCheckResultHandler(IdsZenvidexClosure28 payRunnable, PluginResultHandler pluginResultHandler) {
        this.runnable = payRunnable;
        this.resultHandler = pluginResultHandler;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public void onHandlePluginResult(PluginResult pluginResult) {
        PluginResult.Status status = pluginResult.getStatus();
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            IdsZenvidex.doStartPayByMethodId(this.runnable.activity, this.runnable.map, this.resultHandler);
        } else if (PluginResult.Status.ERROR == status) {
            this.runnable.listener.onFailed(-1, "Please try again later.");
        }
    }
}
