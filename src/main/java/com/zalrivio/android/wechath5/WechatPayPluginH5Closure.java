/*
 * Handles the server's reply to an order-creation request and, on success, opens
 * WechatWebviewActivity with the payment deep link. onSuccess closes the progress dialog and
 * base64-decodes the signed payload. It then parses the payload to MiriRenData and checks the
 * signature with plugin.dataVerify. After that it records timing stats, stores the order number on
 * the plugin and in the extras map, and starts the activity. The failure branches send an ERROR
 * PluginResult to plugin.resultHandler when one is set. onFail records failure stats in the static
 * createOrderStats shared with the plugin, treats error code 2 as an already-paid OK result, and
 * reports any other code as an ERROR.
 */
package com.zalrivio.android.wechath5;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * The fields are captured at construction and read when the request answers; extras is written to
 * as well as read, and startTime is the millisecond clock value that elapsed times are measured
 * from.
 */
class WechatPayPluginH5Closure implements RequestCallback {
    final WechatPayPluginH5 plugin;
    final ProgressDialog progressDialog;
    final HashMap extras;
    final long startTime;

    WechatPayPluginH5Closure(WechatPayPluginH5 plugin, ProgressDialog progressDialog, HashMap extras, long startTime) {
        this.plugin = plugin;
        this.progressDialog = progressDialog;
        this.extras = extras;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Object paramObject) {
        String decodeDeepLink;
        LogUtil.d("WechatPayPluginH5", "WechatPayPluginH5orderCreate onSuccess");
        try {
            // The dialog is closed before any check so it goes away on every success path; an
            // exception from dismiss is ignored so the response is still processed.
            this.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        LogUtil.d("WechatPayPluginH5", "createOrder success response string:" + (String) IdsZenvidexCache.get().get("response_string"));
        if (paramObject != null) {
            if ((paramObject instanceof MiriRenPayment)) {
                MiriRenPayment dskyCreateOrder = (MiriRenPayment) paramObject;
                String signature = dskyCreateOrder.sign;
                String dataBase64 = dskyCreateOrder.data;
                // An empty or null data field skips decoding and yields an empty string, which the
                // check below rejects; otherwise the bytes become text in the platform default
                // charset.
                String dataJson = TextUtils.isEmpty(dataBase64) ? "" : new String(Base64.decode(dataBase64));
                // Signature, encoded data and decoded JSON must all be non-empty to proceed;
                // otherwise control falls to the server_error report after this block.
                if ((signature != null) && (!TextUtils.isEmpty(signature)) && (dataBase64 != null) && (!TextUtils.isEmpty(dataBase64)) && (!TextUtils.isEmpty(dataJson))) {
                    LogUtil.d("WechatPayPluginH5", "createOrder response dataBase64:" + dataBase64 + "\n dataJson:" + dataJson + "\n sign:" + signature);
                    MiriRenData miriRenInfo;
                    try {
                        // A Gson parse failure is reported as server_error and ends the callback
                        // before the stats or the extras map are touched.
                        miriRenInfo = new Gson().fromJson(dataJson, MiriRenData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (this.plugin.resultHandler != null) {
                            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                        }
                        return;
                    }
                    // The payload must contain payInfo with a non-empty deepLink; a parsed object
                    // without it is treated like a parse failure.
                    if ((miriRenInfo == null) || (miriRenInfo.payInfo == null) || (miriRenInfo.payInfo.deepLink == null) || (TextUtils.isEmpty(miriRenInfo.payInfo.deepLink))) {
                        if (this.plugin.resultHandler != null) {
                            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                        }
                        return;
                    }
                    // The signature is checked against the base64 text as received, not the
                    // decoded JSON, so that text must stay unchanged up to this call.
                    boolean plainDataIsValid = this.plugin.dataVerify(dataBase64, signature);
                    if (plainDataIsValid) {
                        Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER, this.plugin.methodId);
                        // Puts the order number into the caller's extras map under order.id, where
                        // the map's holder can read it after this callback.
                        this.extras.put("order.id", miriRenInfo.orderNo);

                        // Only when the cached config game_type is exactly "1" does the handler
                        // get an extra CREATED_ORDER result, carrying requestParams filled with
                        // extra info, server id and order id, before the payment page opens.
                        if ("1".equals(IdsZenvidexCache.get().getConfig("game_type"))) {
                            // The extraInfo and serverId entries are cast to String, so extras
                            // must hold strings or null under those keys or the cast throws.
                            this.plugin.requestParams.addProperty("extral_info", (String) this.extras.get("extraInfo"));
                            this.plugin.requestParams.addProperty("server_id", (String) this.extras.get("serverId"));
                            this.plugin.requestParams.addProperty("order_id", miriRenInfo.orderNo);
                            if (this.plugin.resultHandler != null) {
                                this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, this.plugin.requestParams));
                            }
                        }

                        // createOrderStats is a static object shared with onFail; addProperty
                        // replaces any value under the same key, and status 0 marks success
                        // against 1 in onFail.
                        WechatPayPluginH5.createOrderStats.addProperty("status", Integer.valueOf(0));
                        long l = System.currentTimeMillis();
                        // One clock reading l feeds both fields: with startTime 1000 and l 1750,
                        // time is 750 and endTime is 1750.
                        WechatPayPluginH5.createOrderStats.addProperty("time", Long.valueOf(l - this.startTime));
                        WechatPayPluginH5.createOrderStats.addProperty("endTime", Long.valueOf(l));
                        WechatPayPluginH5.createOrderStats.addProperty("orderId", miriRenInfo.orderNo);
                        WechatPayPluginH5.CustomEvent("jh_event_id_createOrder", "createOrder", WechatPayPluginH5.createOrderStats.toString());

                        JsonObject localJsonObject = new JsonObject();
                        localJsonObject.addProperty("orderId", miriRenInfo.orderNo);
                        localJsonObject.addProperty("time", Long.valueOf(l - this.startTime));
                        localJsonObject.addProperty("methodId", Integer.valueOf(1001));
                        // The point event carries its own smaller JSON; its third argument is "1"
                        // on this path and "2" in onFail.
                        WechatPayPluginH5.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "1", localJsonObject.toString());

                        // The order-query callback returns plugin.orderId in its OK result, so the
                        // number must be stored here before the page opens.
                        this.plugin.orderId = miriRenInfo.orderNo;
                        String deepLink = miriRenInfo.payInfo.deepLink;
                        LogUtil.i("WechatPayPluginH5", "deepLink = " + deepLink);
                        try {
                            // URLDecoder turns %XX escapes into characters and '+' into a space,
                            // so "a%3Db+c" becomes "a=b c"; UTF-8 is always supported in Java, so
                            // the catch only satisfies the checked exception.
                            decodeDeepLink = URLDecoder.decode(deepLink, "UTF-8");
                            LogUtil.d("WechatPayPluginH5", "decodeDeepLink:" + decodeDeepLink);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            if (this.plugin.resultHandler != null) {
                                this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
                            }
                            return;
                        }

                        if (decodeDeepLink != null) {
                            // The decoded link goes in the deepLink extra that
                            // WechatWebviewActivity reads in wechatPay; waitingForReturn is then
                            // set true only on this path.
                            Intent intent = new Intent(this.plugin.activity, WechatWebviewActivity.class);
                            intent.putExtra("deepLink", decodeDeepLink);
                            this.plugin.activity.startActivity(intent);
                            WechatPayPluginH5.waitingForReturn = true;
                            LogUtil.e("WechatPayPluginH5", "<---Intent deepLink :" + decodeDeepLink);
                        } else if (this.plugin.resultHandler != null) {
                            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "deepLink is empty"));
                        }
                    } else if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                    }
                    return;
                }
                if (this.plugin.resultHandler != null) {
                    this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
                }
            }
        } else if (this.plugin.resultHandler != null) {
            // A null response is reported with the server_busy message rather than server_error.
            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_busy")));
        }
    }

    @Override
    public void onFail(ServerError serverError) {
        WechatPayPluginH5.createOrderStats.addProperty("status", Integer.valueOf(1));
        WechatPayPluginH5.createOrderStats.addProperty("errorcode", Integer.valueOf(serverError.err_code));
        WechatPayPluginH5.createOrderStats.addProperty("errormsg", serverError.err_detail);
        long currentTime = System.currentTimeMillis();
        WechatPayPluginH5.createOrderStats.addProperty("time", Long.valueOf(currentTime - this.startTime));
        WechatPayPluginH5.createOrderStats.addProperty("endTime", Long.valueOf(currentTime));
        WechatPayPluginH5.CustomEvent("jh_event_id_createOrder", "createOrder", WechatPayPluginH5.createOrderStats.toString());
        JsonObject pointData = new JsonObject();
        pointData.addProperty("eCode", Integer.valueOf(serverError.err_code));
        pointData.addProperty("eMsg", serverError.err_detail);
        pointData.addProperty("time", Long.valueOf(currentTime - this.startTime));
        pointData.addProperty("methodId", Integer.valueOf(1001));
        WechatPayPluginH5.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "2", pointData.toString());
        try {
            this.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        // Error code 2 is reported as OK with the text already_paid, so callers see a success;
        // every other code sends ERROR with the ServerError's string form.
        if (serverError.err_code == 2) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "already_paid");
            if (this.plugin.resultHandler != null) {
                this.plugin.resultHandler.onHandlePluginResult(pluginResult);
            }
        } else if (this.plugin.resultHandler != null) {
            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, serverError.toString()));
        }
    }
}
