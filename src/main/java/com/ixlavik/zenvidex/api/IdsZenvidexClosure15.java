/*
 * Passes the message of an OK plugin result to the UserCallback's ononComplete; results with any
 * other status are dropped without a callback.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure15 implements PluginResultHandler {
    final IdsZenvidex.UserCallback callback;

    IdsZenvidexClosure15(IdsZenvidex.UserCallback callback) {
        this.callback = callback;
    }

    public final void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            this.callback.ononComplete(result.getMessage());
        }
    }
}
