/*
 * Passes the raw message, cast to String, to onSucceeded whatever the status, so onFailed is never
 * called. A raw message that is not a String throws ClassCastException.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure78 implements PluginResultHandler {

    final IdsZenvidexCallBack callBack;

    IdsZenvidexClosure78(IdsZenvidexCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        callBack.onSucceeded((String) result.getRawMessage());
    }
}
