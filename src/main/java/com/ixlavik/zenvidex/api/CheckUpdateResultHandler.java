/*
 * Turns the result of the update check started by IdsZenvidexClosure42 into a call on that
 * closure's callback. An OK status passes the plugin message to onSucceeded, and any other status
 * passes the same message to onFailed.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class CheckUpdateResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure42 runnable;

    CheckUpdateResultHandler(IdsZenvidexClosure42 checkUpdateRunnable) {
        this.runnable = checkUpdateRunnable;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public void onHandlePluginResult(PluginResult pluginResult) {
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            // The callback field may be null; with no callback the result is dropped without any
            // report.
            if (this.runnable.cb != null) {
                this.runnable.cb.onSucceeded(pluginResult.getMessage());
            }
        } else if (this.runnable.cb != null) {
            this.runnable.cb.onFailed(pluginResult.getMessage());
        }
    }
}
