/*
 * Turns the plugin result of a charge started by IdsZenvidexClosure22 into calls on that closure's
 * ChargeListener. OK hands the raw message, as a session id, and the map's extral_info entry to
 * onSuccess, and CANCEL goes to onCancel. Any other status is read as a ServerError: code 1001
 * goes to IdsZenvidex.interceptPayAtGuestLogin, and other codes go to onFailed with the error's
 * code and detail. When the listener is null, no branch reports anything.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ServerError;

class ChargeResultHandler implements PluginResultHandler {

    /**
     * Closure whose listener, map and activity describe the charge being reported.
     */
    final IdsZenvidexClosure22 outer;

    ChargeResultHandler(IdsZenvidexClosure22 outer) {
        this.outer = outer;
    }

    @SuppressWarnings("unchecked")
    public void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        if (status == PluginResult.Status.OK) {
            if (outer.listener != null) {
                String extral_info = (String) this.outer.map.get("extral_info");
                // On OK the raw message has to be the session id as a String, otherwise this cast
                // throws ClassCastException.
                String sessionId = (String) result.getRawMessage();
                this.outer.listener.onSuccess(sessionId, extral_info);
                return;
            }
        } else {
            if (status == PluginResult.Status.CANCEL) {
                if (this.outer.listener != null) {
                    this.outer.listener.onCancel();
                    return;
                }
                if (this.outer.listener == null) {
                    return;
                }
                if (status == PluginResult.Status.TOKEN_EXIPRED) {
                    outer.listener.onFailed(1001, "token expired");
                    return;
                }
                outer.listener.onFailed(-1, "pay failed");
                return;
            }
            if (outer.listener != null) {
                // Statuses other than OK and CANCEL must carry a ServerError, as does the ERROR
                // result IdsZenvidexClosure22 builds when no user plugin is active.
                ServerError error = (ServerError) result.getRawMessage();
                // error 1001 is handed to the guest-login payment interception
                if (1001 == error.err_code) {
                    // Payment type 0 marks a charge that went through IdsZenvidex.charge;
                    // IdsZenvidexClosure24 and 25 re-run charge for 0 and startPayByMethodId for
                    // any other value.
                    IdsZenvidex.interceptPayAtGuestLogin(this.outer.activity, this.outer.map, 0, error,
                        this.outer.listener);
                    return;
                }
                outer.listener.onFailed(error.err_code, error.err_detail);
            }
        }
    }
}
