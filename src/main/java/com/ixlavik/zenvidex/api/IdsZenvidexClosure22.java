/*
 * Starts a charge as a Runnable. Depending on which plugin kind is active, it routes the charge to
 * IdsZenvidex.doChargeUser or doChargeUnify, and ChargeResultHandler relays the outcome to
 * listener. When neither kind is active, it feeds the handler a built ERROR result with code -1
 * and detail pay failed, so the listener still gets onFailed.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import java.util.Map;

final class IdsZenvidexClosure22 implements Runnable {
    final IdsZenvidex.ChargeListener listener;
    /**
     * Charge parameters; ChargeResultHandler reads extral_info from it on success and forwards it
     * when the error code is 1001.
     */
    final Map map;
    final Activity activity;

    IdsZenvidexClosure22(IdsZenvidex.ChargeListener listener, Map map, Activity activity) {
        this.listener = listener;
        this.map = map;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public final void run() {
        PluginResultHandler resultHandler = new ChargeResultHandler(this);
        // The user plugin is checked first, so it is chosen if both checks would pass.
        if (IdsZenvidex.isUserPlugin()) {
            IdsZenvidex.doChargeUser(this.activity, this.map, resultHandler);
        } else if (IdsZenvidex.isUnifyUserPlugin()) {
            IdsZenvidex.doChargeUnify(this.activity, this.map, resultHandler, this.listener);
        } else {
            ServerError serverError = new ServerError();
            serverError.err_code = -1;
            serverError.err_detail = "pay failed";
            resultHandler.onHandlePluginResult(new PluginResult(
                PluginResult.Status.ERROR, serverError));
        }
    }
}
