/*
 * Reports a login result that is not handled as success to the static mLoginListener, if one is
 * set. CANCEL maps to onCancel and WAIT to onLogout. Any other status, OK included, maps to
 * onFailed with code -1 and the raw message cast to String.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.mLoginListener;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure7 implements PluginResultHandler {

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        if (mLoginListener != null) {
            if (result.getStatus() == Status.CANCEL) {
                mLoginListener.onCancel();
            } else if (result.getStatus() == Status.WAIT) {
                mLoginListener.onLogout();
            } else {
                mLoginListener.onFailed(-1, (String) result.getRawMessage());
            }
        }
    }
}
