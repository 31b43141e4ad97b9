/*
 * Handles the payment plugin's result for a pay action started through PayActionTask. For show
 * type 2 with method 1009, it flattens the result JSON into string pairs. On CREATED_ORDER it
 * starts the e-wallet payment and stops; otherwise it records the returned order id. It then adds
 * order id, server id and extra info from payParams to the raw message, and saves method and price
 * after an OK payment of product type 3 or show type 2. Finally it either reopens the payment
 * list, reports the result, or reports nothing.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class IxlavikFragment$17$1
implements PluginResultHandler {
    final PayActionTask action;

    IxlavikFragment$17$1(PayActionTask payActionTask) {
        action = payActionTask;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        action.fragment.closeLoadingDialog();
        if (2 == action.fragment.showType && action.fragment.methodId == 1009 && (pluginResult.getStatus() == PluginResult.Status.CREATED_ORDER || pluginResult.getStatus() == PluginResult.Status.OK)) {
            HashMap hashMap = new HashMap();
            JsonObject jsonObject = (JsonObject) pluginResult.getRawMessage();
            Set set = jsonObject.entrySet();
            // Entries whose value is null or JSON null are skipped. A value that getAsString
            // cannot convert is logged and dropped without ending the loop.
            if (set.size() > 0) {
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    try {
                        if (entry.getValue() == null || ((JsonElement)entry.getValue()).isJsonNull()) continue;
                        hashMap.put(entry.getKey(), ((JsonElement)entry.getValue()).getAsString());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (pluginResult.getStatus() == PluginResult.Status.CREATED_ORDER) {
                action.fragment.startEWalletPay(hashMap);
                return;
            }
            if (action.fragment.methodId == 1009 && pluginResult.getStatus() != PluginResult.Status.CREATED_ORDER) {
                // hashMap holds the flattened values, so this copies the plugin's order_id into
                // payParams for the enrichment step below.
                action.fragment.payParams.put("order.id", hashMap.get("order_id"));
            }
        }
        LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult:" + pluginResult.getMessage());
        try {
            // String.valueOf turns a missing entry into the text "null", so str is never null
            // here, and the check below only tests whether order_id is already present.
            String str = String.valueOf(action.fragment.payParams.get("order.id"));
            String str2 = String.valueOf(action.fragment.payParams.get("serverId"));
            String str3 = String.valueOf(action.fragment.payParams.get("extraInfo"));
            JsonObject jsonObject = (JsonObject)pluginResult.getRawMessage();
            if (jsonObject == null) {
                jsonObject = new JsonObject();
            }
            LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult orderId:" + str + ",serverId:" + str2 + ",extralInfo:" + str3);
            if (!jsonObject.has("order_id") && str != null) {
                jsonObject.addProperty("order_id", str);
            }
            jsonObject.addProperty("server_id", str2);
            jsonObject.addProperty("extral_info", str3);
            pluginResult.setRawMessage(jsonObject);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        // ChargeMethodCallback reads last_payment_price back when it is given a price of -1.
        if ((action.fragment.item.product.type == 3 || 2 == action.fragment.showType) && pluginResult.getStatus() == PluginResult.Status.OK) {
            LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult 2 showType:" + action.fragment.showType + ",last methodId:" + action.fragment.methodId + ",last price:" + action.fragment.item.product.price);
            action.fragment.transactionSucceeded = true;
            BasicConfig.putInt("last_method_id", action.fragment.methodId);
            BasicConfig.putFloat("last_payment_price", action.fragment.item.product.price);
        }
        LogUtil.d("IxlavikActivity", "chargeonce:" + action.fragment.paymentPlugin.getChargeOnce() + ",type:" + action.fragment.item.product.type + ",result:" + pluginResult.getStatus());
        // && binds tighter than ||, so this runs for a type-3 or show-type-2 payment when
        // chargeOnce is off, or when such a payment ended in neither OK nor CREATED_ORDER. Fast
        // pay then reopens the payment list; a direct payment still reports the result; otherwise
        // nothing is reported here.
        if (!action.fragment.paymentPlugin.getChargeOnce() && (action.fragment.item.product.type == 3 || 2 == action.fragment.showType) || (action.fragment.item.product.type == 3 || 2 == action.fragment.showType) && pluginResult.getStatus() != PluginResult.Status.OK && pluginResult.getStatus() != PluginResult.Status.CREATED_ORDER) {
            LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult 3 isFastPay:" + action.fragment.isFastPay);
            if (action.fragment.isFastPay) {
                LogUtil.d("IxlavikActivity", "commonPayAction pay onHandlePluginResult 4");
                action.fragment.showDskyPaymentList(action.fragment.payBean);
                return;
            }
            if (action.fragment.isDirect) {
                action.fragment.notifyTransaction(pluginResult);
            }
            return;
        }
        action.fragment.notifyTransaction(pluginResult);
    }
}
