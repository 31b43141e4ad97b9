/*
 * Turns the WeChat SDK's response to a payment into a plugin result for the owning WeChatPlugin,
 * then closes the activity that delivered it. It reads the plugin's resultHandler, orderId,
 * activity and payActivity directly, so a pay call and the callback activity must have set them
 * before a response arrives.
 */
package com.zalrivio.android.wechat;

import android.widget.Toast;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * weichat payment result handler
 * 
 */
final class PayResponseHandler implements IWXAPIEventHandler {
    final WeChatPlugin plugin;

    /**
     * constructor
     */
    PayResponseHandler(WeChatPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * handle payment result
     *
     * @param resp response object
     */
    @Override
    public final void onResp(BaseResp resp) {
        // Only pay responses are sorted by errCode: 0 reports OK with the stored orderId, -1 shows
        // a toast and reports ERROR, and -2 reports CANCEL. A response of any other type reports
        // ERROR.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0)// success
            {
                if (plugin.resultHandler != null)
                    plugin.resultHandler
                            .onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.OK, plugin.orderId));
            } else if (resp.errCode == -1) {
                Toast.makeText(plugin.activity,
                        "支付失败code=" + ((-1) + ",str=" + resp.errStr),
                        Toast.LENGTH_SHORT).show();
                if (plugin.resultHandler != null)
                    plugin.resultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR));
            } else if (resp.errCode == -2)// cancel
            {
                if (plugin.resultHandler != null)
                    plugin.resultHandler
                            .onHandlePluginResult(new PluginResult(
                                    PluginResult.Status.CANCEL));
            }
        } else {
            if (plugin.resultHandler != null)
                plugin.resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR));
        }
        // Runs for every response, whatever its type or code, so payActivity must be non-null by
        // this point.
        plugin.payActivity.finish();
    }

    /**
     * Requests that WeChat sends to the app are ignored; only responses drive the payment flow.
     */
    @Override
    public final void onReq(BaseReq req) {

    }
}
