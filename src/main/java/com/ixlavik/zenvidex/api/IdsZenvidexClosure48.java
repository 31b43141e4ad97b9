/*
 * Runnable that asks the "weixin" plugin to send a red-package message for the stored share type
 * and red_bag_num. It reports the outcome to an optional CallBack. The plugin is looked up and
 * cast to WeixinInterface only when run executes.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class IdsZenvidexClosure48 implements Runnable {
    final int shareType;
    final int red_bag_num;
    final IdsZenvidex.CallBack cb;

    IdsZenvidexClosure48(int shareType, int red_bag_num, IdsZenvidex.CallBack cb) {
        this.shareType = shareType;
        this.red_bag_num = red_bag_num;
        this.cb = cb;
    }

    public final void run() {
        ((WeixinInterface)PluginManager.getDefault(null).findPlugin("weixin")).sendWXRedPackageMessage(this.shareType, this.red_bag_num, new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                // Success calls the no-argument onSucceed, and a non-OK status passes the result
                // message to onFailed; a null cb drops both.
                if(result.getStatus() == PluginResult.Status.OK) {
                    if(IdsZenvidexClosure48.this.cb != null) {
                        IdsZenvidexClosure48.this.cb.onSucceed();
                    }
                } else if(IdsZenvidexClosure48.this.cb != null) {
                    IdsZenvidexClosure48.this.cb.onFailed(result.getMessage());
                }

            }
        });
    }
}
