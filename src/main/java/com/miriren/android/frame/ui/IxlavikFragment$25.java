/*
 * Callback for the server's create-order request. A MiriRenPayment reply carries Base64 data and a
 * signature: it decodes the data, parses it with Gson into MiriRenData, checks the signature and
 * order number, and has the fragment turn the JSON into a map. For product type 3 or show type 2
 * it also stores order id, payment map and total price in payParams, reports a CREATED_ORDER
 * result and logs timing events. The map then goes to the order callback. Failures log timing and
 * error codes, and error code 2 is reported as an OK already-paid result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.DskyDlogPlugin;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;

import java.util.Map;

class IxlavikFragment$25
implements RequestCallback {
    final PaymentFragment fragment;
    final PaymentFragment.OrderCallback callback;
    final long startTime;
    final MiriRenBean payBean;

    /**
     * startTime marks when the request began, and both outcomes log the elapsed milliseconds
     * measured from it.
     */
    IxlavikFragment$25(PaymentFragment paymentFragment, PaymentFragment.OrderCallback orderCallback, MiriRenBean miriRenBean, long l) {
        this.fragment = paymentFragment;
        this.callback = orderCallback;
        this.payBean = miriRenBean;
        this.startTime = l;
    }

    @Override
    public void onSuccess(Object object) {
        this.fragment.closeLoadingDialog();
        LogUtil.d("IxlavikActivity", "createOrder onSuccess response string:" + (String) IdsZenvidexCache.get().get("response_string"));
        if (object != null) {
            if (object instanceof MiriRenPayment) {
                MiriRenPayment miriRenPayment = (MiriRenPayment)object;
                String sign = miriRenPayment.sign;
                String data = miriRenPayment.data;
                // The decoded bytes become text using the platform default charset.
                String dataJson = new String(Base64.decode(data));
                // Any empty part of the reply ends the flow with server_error before parsing.
                if (sign == null || TextUtils.isEmpty(sign) || data == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(dataJson)) {
                    this.fragment.closeLoadingDialog();
                    this.callback.onError(MiriRenImpl.getString("server_error"));
                    return;
                }
                LogUtil.d("IxlavikActivity", "createOrder response dataBase64:" + data + "\n dataJson:" + dataJson + "\n sign:" + sign);
                MiriRenData payData = null;
                try {
                    // A Gson parse error and a null result both end in server_error.
                    payData = new Gson().fromJson(dataJson, MiriRenData.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    this.fragment.closeLoadingDialog();
                    this.callback.onError(MiriRenImpl.getString("server_error"));
                    return;
                }
                if (payData == null) {
                    this.fragment.closeLoadingDialog();
                    this.callback.onError(MiriRenImpl.getString("server_error"));
                    return;
                }
                // The signature is checked over the Base64 text as received, not over the decoded
                // JSON.
                if (!PaymentFragment.verifyOrderSign(data, sign)) {
                    if (this.callback != null) {
                        this.callback.onError(MiriRenImpl.getString("sign_failed"));
                    }
                    return;
                }
                LogUtil.d("IxlavikActivity", "createDskyOrderBeforePaid create on success sign:" + sign);
                if (payData == null || payData.orderNo == null) {
                    this.fragment.closeLoadingDialog();
                    this.callback.onError(MiriRenImpl.getString("server_error"));
                    return;
                }
                Map map = this.fragment.parsePayCallback(dataJson);
                // Only these flows tell the plugin listener about the new order before payment
                // starts; other flows only get the map through the callback.
                if (this.fragment.item.product.type == 3 || 2 == this.fragment.showType) {
                    LogUtil.d("IxlavikActivity", "createOrder onSuccess showType:" + this.fragment.showType);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("extral_info", this.fragment.extraInfo);
                    jsonObject.addProperty("server_id", this.fragment.serverId);
                    jsonObject.addProperty("order_id", payData.orderNo);
                    // These payParams entries are read later when the payment result is enriched,
                    // as the pay-result handler does with order.id.
                    this.fragment.payParams.put("order.id", payData.orderNo);
                    this.fragment.payParams.put("result.payment", map);
                    this.fragment.payParams.put("order.price", map.get("totalPrice"));
                    this.fragment.countCreateOrder(this.payBean);
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.CREATED_ORDER, jsonObject);
                    this.fragment.notifyTransaction(pluginResult);
                    // orderEventJson is static and shared, so status, time and order id written
                    // here overwrite values left by any earlier order. Example: with a start at
                    // 1000 and a reply at 1350, time is 350 and endTime is 1350.
                    PaymentFragment.orderEventJson.addProperty("status", 0);
                    long l = System.currentTimeMillis();
                    PaymentFragment.orderEventJson.addProperty("time", l - this.startTime);
                    PaymentFragment.orderEventJson.addProperty("endTime", l);
                    PaymentFragment.orderEventJson.addProperty("orderId", payData.orderNo);
                    DskyDlogPlugin.CustomEvent("jh_event_id_createOrder", "createOrder", PaymentFragment.orderEventJson.toString());
                    JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.addProperty("orderId", payData.orderNo);
                    jsonObject2.addProperty("time", l - this.startTime);
                    jsonObject2.addProperty("methodId", MiriRenImpl.methodId);
                    DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "1", jsonObject2.toString());
                }
                if (this.callback != null) {
                    // The callback receives the parsed map for every signed, well-formed reply,
                    // whichever flow applies.
                    this.callback.onSuccess(map);
                }
            } else if (this.callback != null) {
                this.callback.onError(MiriRenImpl.getString("server_busy"));
                return;
            }
        } else if (this.callback != null) {
            this.callback.onError(MiriRenImpl.getString("server_busy"));
        }
    }

    @Override
    public void onFail(ServerError serverError) {
        this.fragment.closeLoadingDialog();
        // The failure event reuses the same shared JSON, adding status 1 with the server's code
        // and detail.
        PaymentFragment.orderEventJson.addProperty("status", 1);
        PaymentFragment.orderEventJson.addProperty("errorcode", serverError.err_code);
        PaymentFragment.orderEventJson.addProperty("errormsg", serverError.err_detail);
        long l = System.currentTimeMillis();
        PaymentFragment.orderEventJson.addProperty("time", l - this.startTime);
        PaymentFragment.orderEventJson.addProperty("endTime", l);
        DskyDlogPlugin.CustomEvent("jh_event_id_createOrder", "createOrder", PaymentFragment.orderEventJson.toString());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("eCode", serverError.err_code);
        jsonObject.addProperty("eMsg", serverError.err_detail);
        jsonObject.addProperty("time", l - this.startTime);
        jsonObject.addProperty("methodId", MiriRenImpl.methodId);
        DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "2", jsonObject.toString());
        // Error code 2 is turned into a successful result with the message already_paid instead of
        // an error.
        if (serverError.err_code == 2) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "already_paid");
            this.fragment.notifyTransaction(pluginResult);
            return;
        }
        if (this.callback != null) {
            this.callback.onError(serverError.toString());
        }
    }
}
