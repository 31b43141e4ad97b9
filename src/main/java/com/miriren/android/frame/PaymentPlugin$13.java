/*
 * Maps a server reply carrying status and msg fields onto a plugin result. onSuccess logs the raw
 * reply, parses it as JSON and sends OK with msg when status is true, otherwise ERROR with msg.
 * onFail sends ERROR with the server error's text.
 */
package com.miriren.android.frame;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentPlugin$13 implements RequestCallback {

    PaymentPlugin$13(PaymentPlugin plugin, PluginResultHandler handler) {

        this.plugin = plugin;
        this.handler = handler;
    }

    final PaymentPlugin plugin;
    final PluginResultHandler handler;

    @Override
    public void onSuccess(Object value) {

        try {
            LogUtil.i("PaymentPlugin", "object" + value.toString());
            JSONObject object = new JSONObject(value.toString());
            String msg = object.optString("msg");
            // optBoolean gives false when status is missing or not a boolean, so such replies
            // report ERROR, with an empty message if msg is also missing.
            boolean status = object.optBoolean("status");
            if (status) {
                PluginResult result1 = new PluginResult(
                        PluginResult.Status.OK, msg);
                handler.onHandlePluginResult(result1);
            } else {
                PluginResult result1 = new PluginResult(
                        PluginResult.Status.ERROR, msg);
                handler.onHandlePluginResult(result1);
            }

        } catch (JSONException e) {
            // A reply that cannot be parsed is only printed; the handler gets no result on this
            // path.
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
