/*
 * Runs the same gate before the charge view, but reports failure to a ChargeListener. OK opens the
 * charge view through IdsZenvidex.doShowChargeView. ERROR calls onFailed with code -1 and a fixed
 * retry message.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

final class IdsZenvidexClosure27 implements PluginResultHandler {
    final Activity activity;
    final Map extras;
    final IdsZenvidex.ChargeListener listener;
    final PluginResultHandler resultHandler;

    IdsZenvidexClosure27(Activity activity, Map map, PluginResultHandler pluginResultHandler, IdsZenvidex.ChargeListener chargeListener) {
        this.activity = activity;
        this.extras = map;
        this.resultHandler = pluginResultHandler;
        this.listener = chargeListener;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public final void onHandlePluginResult(PluginResult pluginResult) {
        // The status is read once for the ERROR test below. Both reads give the same value, so the
        // order of the checks decides the branch.
        PluginResult.Status status = pluginResult.getStatus();
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            IdsZenvidex.doShowChargeView(this.activity, this.extras, this.resultHandler);
        } else if (PluginResult.Status.ERROR == status) {
            this.listener.onFailed(-1, "Please try again later.");
        }
    }
}
