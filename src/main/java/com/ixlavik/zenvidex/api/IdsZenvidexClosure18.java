/*
 * Reports a plugin result to an IdsZenvidexCallBack as text: OK goes to onSucceeded and any other
 * status to onFailed, each with the raw message's toString. Both paths skip a null callback.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure18 implements PluginResultHandler {
    final IdsZenvidex.IdsZenvidexCallBack callback;

    IdsZenvidexClosure18(IdsZenvidex.IdsZenvidexCallBack callback) {
        this.callback = callback;
    }

    public final void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            if (this.callback != null)
                this.callback.onSucceeded(result.getRawMessage().toString());
        } else if (this.callback != null)
            this.callback.onFailed(result.getRawMessage().toString());
    }
}
