/*
 * Sends a message through the "sina" plugin when run and forwards the plugin's answer to the
 * CallBack, if one is set. The SinaMessage fields are copied into a parameter map under fixed
 * keys. The plugin receives that map with an inline handler that maps OK to onSucceed, CANCEL to
 * onCancle and any other status to onFailed, passing the result message on in the last two cases.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.SinaInterface;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.HashMap;

final class IdsZenvidexClosure58 implements Runnable{

    final  IdsZenvidex.SinaMessage msg;
    final  IdsZenvidex.CallBack cb;

    IdsZenvidexClosure58(IdsZenvidex.SinaMessage msg, IdsZenvidex.CallBack cb) {
        this.msg = msg;
        this.cb = cb;
    }

    @Override
    public final void run() {
        SinaInterface sinaInterface = (SinaInterface)PluginManager.getDefault(null).findPlugin("sina");
        LogUtil.d(IdsZenvidex.TAG,"sendSinaMessage start");
        // These keys are what the plugin receives. Message fields that are null are still put,
        // since HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("share_type", msg.msgShareType);
        params.put("share_text", msg.text);
        params.put("share_image", msg.image);
        params.put("webpage_action_url", msg.webpageUrl);
        params.put("webpage_title", msg.webpareTitle);
        params.put("webpage_description", msg.webpareDes);
        sinaInterface.sendSinaMessage(params, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                if (pluginResult.getStatus() == PluginResult.Status.OK) {
                    if (cb != null) {
                        cb.onSucceed();
                    }
                } else if (pluginResult.getStatus() == PluginResult.Status.CANCEL) {
                    if (cb != null) {
                        cb.onCancle(pluginResult.getMessage());
                    }
                } else {
                    if (cb != null) {
                        cb.onFailed(pluginResult.getMessage());
                    }
                }
            }
        });
    }
}
