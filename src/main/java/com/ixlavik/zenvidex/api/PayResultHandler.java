/*
 * Maps the final payment result onto the ChargeListener held by IdsZenvidexClosure28. OK calls
 * onSuccess, CANCEL calls onCancel, and TOKEN_EXIPRED calls onFailed(1001, "token expired"). Any
 * other status expects a ServerError as the raw message. A null listener turns every branch into a
 * no-op.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ServerError;

class PayResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure28 runnable;

    PayResultHandler(IdsZenvidexClosure28 payRunnable) {
        this.runnable = payRunnable;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public void onHandlePluginResult(PluginResult pluginResult) {
        PluginResult.Status status = pluginResult.getStatus();
        if (status == PluginResult.Status.OK) {
            if (this.runnable.listener != null) {
                // Both casts need String values: the raw message, and the map's "extral_info"
                // entry. That entry may be absent, in which case null is passed.
                this.runnable.listener.onSuccess((String) pluginResult.getRawMessage(), (String) this.runnable.map.get("extral_info"));
            }
        } else if (status == PluginResult.Status.CANCEL || status == PluginResult.Status.TOKEN_EXIPRED) {
            // With no listener, cancel and token-expiry results are dropped.
            if (this.runnable.listener == null) {
                return;
            } else if (status == PluginResult.Status.CANCEL) {
                this.runnable.listener.onCancel();
            } else if (status == PluginResult.Status.TOKEN_EXIPRED) {
                this.runnable.listener.onFailed(1001, "token expired");
            } else {
                this.runnable.listener.onFailed(-1, "pay failed");
            }
        } else if (this.runnable.listener != null) {
            // On this path the raw message must be a ServerError, or the cast throws
            // ClassCastException.
            ServerError serverError = (ServerError) pluginResult.getRawMessage();
            // Code 1001 is not passed to onFailed. Instead the payment goes to
            // IdsZenvidex.interceptPayAtGuestLogin with the activity, the map, the value 1, the
            // error and the listener. Any other code, for example 500, gives onFailed(500,
            // err_detail).
            if (1001 == serverError.err_code) {
                IdsZenvidex.interceptPayAtGuestLogin(this.runnable.activity, this.runnable.map, 1, serverError, this.runnable.listener);
            } else {
                this.runnable.listener.onFailed(serverError.err_code, serverError.err_detail);
            }
        }
    }
}
