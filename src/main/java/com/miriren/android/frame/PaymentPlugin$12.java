/*
 * Decides from a server reply whether the time since the last payment has reached the required
 * gap, and reports the outcome to the handler. onSuccess reads last_pay_time, servertime and
 * sub_pay_gap from the nested result object. A gap at or beyond sub_pay_gap yields ERROR carrying
 * the reply object, and a smaller gap yields OK with its text. A reply that fails to parse and a
 * failed request also yield ERROR.
 */
package com.miriren.android.frame;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentPlugin$12 implements RequestCallback {

    PaymentPlugin$12(PaymentPlugin plugin, PluginResultHandler handler) {

        this.plugin = plugin;
        this.handler = handler;
    }
    final PaymentPlugin plugin;
    final PluginResultHandler handler;
    @Override
    public void onSuccess(Object value) {


        try {
            JSONObject object = new JSONObject(value.toString());
            JSONObject jsonObject = object.optJSONObject("result");
            long lastPayTime = jsonObject.optLong("last_pay_time");
            long serverTime = jsonObject.optLong("servertime");
            int subPayGap = jsonObject.optInt("sub_pay_gap");

            LogUtil.i("PaymentPlugin", "result = " + ((serverTime - lastPayTime) / (24 * 60 * 60 * 1000) < subPayGap));

            // Worked example: servertime 864000 and last_pay_time 0 give 864000 / 86400 = 10, so a
            // sub_pay_gap of 10 or less reports ERROR and 11 reports OK. Integer division drops
            // any partial unit, so 863999 gives 9.
            if (((serverTime - lastPayTime) / (24 * 60 * 60)) >= subPayGap) {

                PluginResult result1;
                result1 = new PluginResult(
                        PluginResult.Status.ERROR, value);
                handler.onHandlePluginResult(result1);
            } else {
                PluginResult result1;
                result1 = new PluginResult(
                        PluginResult.Status.OK, value.toString());
                handler.onHandlePluginResult(result1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PluginResult result1;
            result1 = new PluginResult(
                    PluginResult.Status.ERROR, value);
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
