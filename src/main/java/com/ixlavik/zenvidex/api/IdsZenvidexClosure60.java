/*
 * Forwards a plugin result's message text to an IdsZenvidexCallBack. Status OK calls onSucceeded
 * with it, and every other status, CANCEL included, logs the text as an error and then calls
 * onFailed with it.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure60 implements PluginResultHandler{
    final IdsZenvidex.IdsZenvidexCallBack callback;
    IdsZenvidexClosure60(IdsZenvidex.IdsZenvidexCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pr) {

        PluginResult.Status status = pr.getStatus();
        String msg = pr.getMessage();
        if(status == PluginResult.Status.OK){
            callback.onSucceeded(msg);
        }else{
            Log.e(IdsZenvidex.TAG, "msg-->" + msg);
            callback.onFailed(msg);
        }
    }
}
