/*
 * Handles the server's reply to an order-status query and turns it into the final payment result.
 * onSuccess requires a non-empty signature, base64 data and decoded JSON. It then parses
 * WxPayResult and verifies the signature with plugin.dataVerify. A verified status of 1 yields OK
 * carrying plugin.orderId, which the order-creation callback stored; any other status yields ERROR
 * with wechat_buy_fail. Success and failure counts go under ewallet or H5 event ids depending on
 * plugin.isFromEwallet.
 */
package com.zalrivio.android.wechath5;

import android.text.TextUtils;

import com.zalrivio.android.wechath5.bean.WxPayData;
import com.zalrivio.android.wechath5.bean.WxPayResult;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;

class WechatPayPluginH5Closure2 implements RequestCallback {
    final WechatPayPluginH5 plugin;

    WechatPayPluginH5Closure2(WechatPayPluginH5 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(Object paramObject) {
        // The dialog is closed first through the plugin, so every outcome below leaves it
        // dismissed.
        this.plugin.dismissProgressDialog();
        LogUtil.d("WechatPayPluginH5", "orderQuery success response string:" + (String) IdsZenvidexCache.get().get("response_string"));
        if (paramObject != null) {
            if ((paramObject instanceof WxPayData)) {
                WxPayData dskyCreateOrder = (WxPayData) paramObject;
                String signature = dskyCreateOrder.sign;
                String dataBase64 = dskyCreateOrder.data;
                String dataJson = TextUtils.isEmpty(dataBase64) ? "" : new String(Base64.decode(dataBase64));
                // Any missing piece ends the callback with wechat_buy_fail; this path uses that
                // one message for every rejected reply.
                if ((signature == null) || (TextUtils.isEmpty(signature)) || (dataBase64 == null) || (TextUtils.isEmpty(dataBase64)) || (TextUtils.isEmpty(dataJson))) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                    }
                    return;
                }
                LogUtil.d("WechatPayPluginH5", "orderQuery response dataBase64:" + dataBase64 + "\n dataJson:" + dataJson + "\n sign:" + signature);
                WxPayResult wxPayInfo;
                // A parse exception and a null parse result are both reported as wechat_buy_fail
                // and end the callback.
                try {
                    wxPayInfo = new Gson().fromJson(dataJson, WxPayResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                    }
                    return;
                }

                if (wxPayInfo == null) {
                    if (this.plugin.resultHandler != null) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                    }
                    return;
                }
                LogUtil.d("WechatPayPluginH5", "orderQuery payResult:" + wxPayInfo.toString());
                // Verification runs on the base64 text as received; a failed check only reports an
                // error and sends no count event.
                boolean plainDataIsValid = this.plugin.dataVerify(dataBase64, signature);
                LogUtil.d("WechatPayPluginH5", "orderQuery signVerify:" + plainDataIsValid);
                if (plainDataIsValid) {
                    // Only status 1 counts as paid; status 0 or 2, for example, both take the
                    // failure branch and its failure count event.
                    if (wxPayInfo.status == 1) {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, this.plugin.orderId));
                        // isFromEwallet only selects which pair of event ids is counted; the
                        // result sent to the handler is the same either way.
                        if (this.plugin.isFromEwallet) {
                            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_EWALLET_WX_PAY_PAY_SUCCESS, this.plugin.methodId);
                        } else {
                            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_SUCCESS, this.plugin.methodId);
                        }
                    } else {
                        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                        if (this.plugin.isFromEwallet) {
                            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED, this.plugin.methodId);
                        } else {
                            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_FAILED, this.plugin.methodId);
                        }
                    }
                } else if (this.plugin.resultHandler != null) {
                    this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
                }
            }
        } else if (this.plugin.resultHandler != null) {
            this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("wechat_buy_fail")));
        }
    }

    @Override
    public void onFail(ServerError err) {
        // A request failure passes the ServerError object itself as the ERROR payload rather than
        // a message string, and always counts a failed payment.
        LogUtil.i("WechatPayPluginH5", err.toString());
        this.plugin.dismissProgressDialog();
        this.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err));

        if (this.plugin.isFromEwallet) {
            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED, this.plugin.methodId);
        } else {
            Count.onActionReportEventOne(this.plugin.productId, Count.DSKY_SDK_WECHAT_H5_PAY_FAILED, this.plugin.methodId);
        }
    }
}
