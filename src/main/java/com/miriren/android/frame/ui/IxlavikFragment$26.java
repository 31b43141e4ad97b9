/*
 * Create-order callback whose reply is a Payment object rather than a signed payload. A missing
 * payment or id is reported as a network error; otherwise the payment goes to the order callback
 * as a map. For product type 3 or show type 2 it first reports a CREATED_ORDER result with order,
 * server and extra info. Error code 2 becomes an OK already-paid result.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.defray.pay.Payment;

import java.util.Map;

class IxlavikFragment$26
implements RequestCallback {
    final PaymentFragment fragment;
    final PaymentFragment.OrderCallback callback;

    IxlavikFragment$26(PaymentFragment paymentFragment, PaymentFragment.OrderCallback orderCallback) {
        this.fragment = paymentFragment;
        this.callback = orderCallback;
    }

    @Override
    public void onSuccess(Object response) {
        this.fragment.closeLoadingDialog();
        // The cast expects the request layer to deliver a Payment or null, and any other type
        // throws ClassCastException.
        Payment payment = (Payment)response;
        if (payment == null || payment.id == null) {
            this.fragment.closeLoadingDialog();
            this.callback.onError(this.fragment.paymentPlugin.getString("NETWORK_ERROR"));
            return;
        }
        if (this.fragment.item.product.type == 3 || 2 == this.fragment.showType) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("extral_info", this.fragment.extraInfo);
            jsonObject.addProperty("server_id", this.fragment.serverId);
            jsonObject.addProperty("order_id", payment.id);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.CREATED_ORDER, jsonObject);
            this.fragment.notifyTransaction(pluginResult);
        }
        Map<String, Object> map = payment.toMap();
        this.callback.onSuccess(map);
    }

    @Override
    public void onFail(ServerError serverError) {
        this.fragment.closeLoadingDialog();
        if (serverError.err_code == 2) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "already_paid");
            this.fragment.notifyTransaction(pluginResult);
            return;
        }
        // Other failures pass the error's text to the callback.
        this.callback.onError(serverError.toString());
    }
}
