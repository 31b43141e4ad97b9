/*
 * Turns a server reply about whether an order was paid into a plugin result for the waiting
 * handler. onSuccess parses the reply text as JSON and reports OK only when had_paid equals 1,
 * otherwise ERROR; both branches pass the raw reply text along. onFail reports ERROR with the
 * server error's text.
 */
package com.miriren.android.frame;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentPlugin$11 implements RequestCallback {

    PaymentPlugin$11(PaymentPlugin plugin, PluginResultHandler handler) {

        this.plugin = plugin;
        this.handler = handler;
    }

    final PaymentPlugin plugin;
    final PluginResultHandler handler;

    @Override
    public void onSuccess(Object value) {

        try {
            JSONObject result = new JSONObject(value.toString());
            // optInt yields 0 when had_paid is absent or not numeric, so a reply without the field
            // takes the ERROR branch.
            int hadPaid = result.optInt("had_paid");
            if (hadPaid == 1) {
                String str = value.toString();
                PluginResult result1 = new PluginResult(
                        PluginResult.Status.OK, str);
                handler
                        .onHandlePluginResult(result1);
            } else {
                PluginResult result1 = new PluginResult(
                        PluginResult.Status.ERROR, value.toString().toString());
                handler.onHandlePluginResult(result1);
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON is only printed here; the handler receives no result
            // for it.
            e.printStackTrace();
        }


    }

    @Override
    public void onFail(ServerError error) {
        PluginResult result = new PluginResult(
                PluginResult.Status.ERROR, error.toString());
        handler.onHandlePluginResult(result);

    }
}
