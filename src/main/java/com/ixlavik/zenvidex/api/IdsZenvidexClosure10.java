/*
 * Forwards a plugin result to a CallBack: OK goes to onSucceed, and every other status, cancel
 * included, goes to onFailed with the raw message's text.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure10 implements PluginResultHandler {
    final IdsZenvidex.CallBack callBack;

    IdsZenvidexClosure10(IdsZenvidex.CallBack callBack) {
        this.callBack = callBack;
    }

    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        // Converted before the status is checked, so a null raw message throws
        // NullPointerException even on OK.
        String msg = result.getRawMessage().toString();

        if (PluginResult.Status.OK.equals(status)) {
            Log.d(IdsZenvidex.TAG, "success");
            this.callBack.onSucceed();
        } else {
            Log.d(IdsZenvidex.TAG, "error");
            this.callBack.onFailed(msg);
        }
    }
}
