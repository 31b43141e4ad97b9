/*
 * Reports a plugin result to an ActivationListener as a plain outcome. Only status OK calls
 * onSucceed, and every other status, CANCEL included, calls onFail. The fixed texts "success" and
 * "error" replace the result's own message.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure57 implements PluginResultHandler{
    final IdsZenvidex.ActivationListener listener;
    IdsZenvidexClosure57(IdsZenvidex.ActivationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pr) {
        PluginResult.Status status = pr.getStatus();
        if(PluginResult.Status.OK.equals(status)){
            Log.d(IdsZenvidex.TAG,"success");
            listener.onSucceed("success");
        }else{
            Log.d(IdsZenvidex.TAG,"error");
            listener.onFail("error");
        }
    }
}
