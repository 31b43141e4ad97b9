/*
 * Reports the outcome of activation to an ActivationListener. The raw message is turned into a
 * string once and passed to onSucceed when the status is OK, or to onFail for any other status,
 * with a debug log on each path.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.TAG;
import static com.ixlavik.zenvidex.base.plugin.PluginResult.Status.OK;

import android.util.Log;

import com.ixlavik.zenvidex.api.IdsZenvidex.ActivationListener;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 激活回调实现 */
final class IdsZenvidexClosure9 implements PluginResultHandler {

    final ActivationListener cb;


    IdsZenvidexClosure9(ActivationListener cb){
        this.cb = cb;

    }

    @Override
    public final void onHandlePluginResult(PluginResult urs) {
        final Status mStatus = urs.getStatus();
        // A null raw message throws here before either listener method runs.
        final String object = urs.getRawMessage().toString();
        if (OK.equals(mStatus)) {
            Log.d(TAG, "success");
            cb.onSucceed(object);
        } else {
            Log.d(TAG, "error");
            cb.onFail(object);
        }
    }
}
