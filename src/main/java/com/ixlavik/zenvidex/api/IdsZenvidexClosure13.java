/*
 * Dispatches a plugin result to a CallBack in three ways: OK to onSucceed, CANCEL to onCancle and
 * anything else to onFailed. The text it passes comes from the raw message's toString rather than
 * getMessage.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure13 implements PluginResultHandler {
    final IdsZenvidex.CallBack callBack;

    IdsZenvidexClosure13(IdsZenvidex.CallBack callBack) {
        this.callBack = callBack;
    }

    public final void onHandlePluginResult(PluginResult result) {
        PluginResult.Status status = result.getStatus();
        // Converted before the status check, so every status, OK included, needs a non-null raw
        // message.
        String msg = result.getRawMessage().toString();

        if (PluginResult.Status.OK.equals(status)) {
            Log.d(IdsZenvidex.TAG, "success");
            this.callBack.onSucceed();
            return;
        }

        if (PluginResult.Status.CANCEL.equals(status)) {
            Log.d(IdsZenvidex.TAG, "error");
            this.callBack.onCancle(msg);
            return;
        }

        this.callBack.onFailed(msg);
    }
}
