/*
 * Handles the SDK initialization reply. It checks that the response is a MiriRenPayment, decodes
 * its Base64 data field into JSON text and parses that with Gson into a DskyPayment. It then
 * caches the update flag, hands the payment to saveWechatGzhConfig, and passes the encoded data
 * and sign to sdkInitDataVerify. When all of that passes, it asks the plugin to build the payment
 * list. Failed checks report code -2 with a localized server_busy or server_error message through
 * sdkInitFailCallback. onFail logs the error code and detail and passes the ServerError itself to
 * the handler as an ERROR result.
 */
package com.miriren.android.frame;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.MiriRenImpl;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.miriren.android.frame.bean.DskyPayment;

class PaymentPlugin$16 implements RequestCallback {

    PaymentPlugin$16(PaymentPlugin plugin, PluginResultHandler handler) {

        this.plugin = plugin;
        this.handler = handler;
    }

    final PaymentPlugin plugin;
    final PluginResultHandler handler;

    @Override
    public void onSuccess(Object response) {
        if (response == null) {
            plugin.sdkInitFailCallback(-2,
                    MiriRenImpl.getString("server_busy"), handler);
            return;
        }
        // Only a MiriRenPayment bean carries the sign and data fields read below; any other
        // response type is treated as the server being busy.
        if (!(response instanceof MiriRenPayment)) {
            plugin.sdkInitFailCallback(-2,
                    MiriRenImpl.getString("server_busy"), handler);
            return;
        }
        String sign;
        String dataBase64;
        String dataJson;
        DskyPayment dskyPayment = null;
        MiriRenPayment dskyBean = (MiriRenPayment) response;
        sign = dskyBean.sign;
        dataBase64 = dskyBean.data;
        // The data is decoded before the emptiness check, so the check also rejects a field whose
        // decoded text is empty.
        dataJson = new String(Base64.decode(dataBase64));
        if (sign == null || TextUtils.isEmpty(sign) || dataBase64 == null
                || TextUtils.isEmpty(dataBase64)
                || TextUtils.isEmpty(dataJson)) {
            plugin.sdkInitFailCallback(-2,
                    MiriRenImpl.getString("server_error"), handler);
            return;
        }

        LogUtil.d("PaymentPlugin", "SDK init response dataBase64:"
                + dataBase64 + "\n dataJson:" + dataJson + "\n sign:" + sign);
        try {
            Gson gson = new Gson();

            dskyPayment = gson.fromJson(dataJson,
                    DskyPayment.class);
        } catch (Exception e) {
            e.printStackTrace();
            plugin.sdkInitFailCallback(-2,
                    MiriRenImpl.getString("server_error"), handler);
        }
        // A null here covers both a Gson failure and JSON that parsed to null; both are reported
        // as server_busy.
        if (dskyPayment == null) {
            plugin.sdkInitFailCallback(-2,
                    MiriRenImpl.getString("server_busy"), handler);
            return;
        }

        int update = dskyPayment.update;
        LogUtil.d("PaymentPlugin", "sdkinit response update:" + update);
        // The update value is written to the shared cache, and the config is saved, before the
        // signature check below. Both happen even when verification then fails.
        IdsZenvidexCache.get().put("dsky_sdk_update", update);

        plugin.saveWechatGzhConfig(dskyPayment);

        // Verification runs on the Base64 text as received, not on the decoded JSON. Only when it
        // passes does the plugin build the payment list for the handler.
        boolean verifyPass = plugin.sdkInitDataVerify(dataBase64, sign);
        if (!verifyPass) {
            plugin.sdkInitFailCallback(-2,
                    MiriRenImpl.getString("server_error"), handler);

            return;
        }

        plugin.initShowPaymentList(handler, dskyPayment);

    }

    @Override
    public void onFail(ServerError error) {

        if (error != null) {
            LogUtil.d("PaymentPlugin", "sdkInit fail response errCode:"
                    + error.err_code + ",errMsg:" + error.err_detail);
        }
        if (handler != null) {

            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
        }

    }
}
