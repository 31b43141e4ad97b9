/*
 * Gates the charge view on a preceding plugin step. An OK result goes on to
 * IdsZenvidex.doShowChargeView with the stored activity, extras and handler. Any other status is
 * reported to that same handler as a new ERROR result.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

final class IdsZenvidexClosure26 implements PluginResultHandler {
    final Activity activity;
    final Map extras;
    final PluginResultHandler handler;

    IdsZenvidexClosure26(Activity activity, Map map, PluginResultHandler pluginResultHandler) {
        this.activity = activity;
        this.extras = map;
        this.handler = pluginResultHandler;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public final void onHandlePluginResult(PluginResult pluginResult) {
        if (pluginResult.getStatus() == PluginResult.Status.OK) {
            IdsZenvidex.doShowChargeView(this.activity, this.extras, this.handler);
        } else {
            // The incoming message is not passed on, so the caller's handler only learns that the
            // step failed, with no detail.
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }
}
