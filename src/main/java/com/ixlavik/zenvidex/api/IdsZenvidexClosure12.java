/*
 * Forwards a plugin result to a CallBack using the result's getMessage text: OK calls the
 * no-argument onSucceed, CANCEL calls onCancle, and any other status calls onFailed.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure12 implements PluginResultHandler {
    final IdsZenvidex.CallBack callBack;

    IdsZenvidexClosure12(IdsZenvidex.CallBack callBack) {
        this.callBack = callBack;
    }

    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        // Read once before branching and shared by the cancel and failure paths.
        String message = result.getMessage();

        if (result.getStatus() == PluginResult.Status.OK) {
            this.callBack.onSucceed();
            return;
        }

        if (PluginResult.Status.CANCEL.equals(status)) {
            Log.d(IdsZenvidex.TAG, "error");
            this.callBack.onCancle(message);
            return;
        }

        this.callBack.onFailed(message);
    }
}
