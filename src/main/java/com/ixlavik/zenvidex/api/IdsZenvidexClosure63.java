/*
 * Hands a plugin result to an IdsZenvidexCallBack. Status OK sends its message text to
 * onSucceeded, and any other status, CANCEL or WAIT alike, sends the same text to onFailed.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure63 implements PluginResultHandler{
    final IdsZenvidex.IdsZenvidexCallBack  callback;
    IdsZenvidexClosure63(IdsZenvidex.IdsZenvidexCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pr) {
        PluginResult.Status status = pr.getStatus();
        String msg = pr.getMessage();
        if(status == PluginResult.Status.OK){
            callback.onSucceeded(msg);
        }else{
            callback.onFailed(msg);
        }
    }
}
