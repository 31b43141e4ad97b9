/*
 * Converts a server reply with status and msg fields into a result for the handler. A true status
 * gives OK with msg, and any other status gives ERROR with msg. A reply that does not parse as
 * JSON gives ERROR with the plugin's subscription_close_error text. A failed request gives ERROR
 * with the server error's text.
 */
package com.miriren.android.frame;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentPlugin$15 implements RequestCallback {

    PaymentPlugin$15(PaymentPlugin plugin, PluginResultHandler handler) {

        this.plugin = plugin;
        this.handler = handler;
    }
    final PaymentPlugin plugin;
    final PluginResultHandler handler;

    @Override
    public void onSuccess(Object response) {

        try {
            JSONObject object = new JSONObject(response.toString());
            String msg = object.optString("msg");
            // optBoolean returns false for a missing or non-boolean status, which routes the reply
            // to the ERROR branch.
            boolean status = object.optBoolean("status");
            if (status) {

                PluginResult result1 = new PluginResult(
                        PluginResult.Status.OK, msg);
                handler.onHandlePluginResult(result1);
            } else {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The plugin's string for subscription_close_error stands in for the message, because
            // none can be read from an unparseable reply.
            PluginResult result1 = new PluginResult(
                    PluginResult.Status.ERROR, plugin.getString("subscription_close_error"));
            handler.onHandlePluginResult(result1);

        }
    }

    @Override
    public void onFail(ServerError error) {

        PluginResult result = new PluginResult(
                PluginResult.Status.ERROR, error.toString());
        handler.onHandlePluginResult(result);

    }
}
