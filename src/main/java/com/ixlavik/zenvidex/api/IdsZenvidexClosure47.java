/*
 * Runnable that asks the "weixin" plugin to send a message built from the stored share type,
 * template type and extra map. It reports the outcome to an optional CallBack. The plugin is
 * looked up and cast to WeixinInterface only when run executes.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

import java.util.Map;

final class IdsZenvidexClosure47 implements Runnable {
    final int shareType;
    final String templetType;
    final Map extra;
    final IdsZenvidex.CallBack cb;

    IdsZenvidexClosure47(int shareType, String templetType, Map extra, IdsZenvidex.CallBack cb) {
        this.shareType = shareType;
        this.templetType = templetType;
        this.extra = extra;
        this.cb = cb;
    }

    public final void run() {
        ((WeixinInterface)PluginManager.getDefault(null).findPlugin("weixin")).sendWeixinMessage(this.shareType, this.templetType, this.extra, new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                // The null check wraps both branches, so a missing cb ignores every result.
                // Success calls the no-argument onSucceed, and only a non-OK status passes the
                // message to onFailed.
                if(IdsZenvidexClosure47.this.cb != null) {
                    if(result.getStatus() == PluginResult.Status.OK) {
                        IdsZenvidexClosure47.this.cb.onSucceed();
                    } else {
                        IdsZenvidexClosure47.this.cb.onFailed(result.getMessage());
                    }
                }

            }
        });
    }
}
