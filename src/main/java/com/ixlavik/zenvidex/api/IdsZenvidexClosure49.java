/*
 * Runnable that asks the "weixin" plugin for the share count and hands the answer to an optional
 * callback. The plugin is looked up and cast to WeixinInterface only when run executes.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class IdsZenvidexClosure49 implements Runnable {
    final IdsZenvidex.IdsZenvidexCallBack cb;
    IdsZenvidexClosure49(IdsZenvidex.IdsZenvidexCallBack cb) {
        this.cb = cb;
    }

    public final void run() {
        ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin")).getWeixinShareCount(new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                if(result.getStatus() == PluginResult.Status.OK) {
                    if(IdsZenvidexClosure49.this.cb != null) {
                        IdsZenvidexClosure49.this.cb.onSucceeded(result.getMessage());
                    }
                } else if(IdsZenvidexClosure49.this.cb != null) {
                    // On failure the callback gets the status enum's name, such as its constant
                    // name, rather than the result message.
                    IdsZenvidexClosure49.this.cb.onFailed(result.getStatus().name());
                }

            }
        });
    }
}
