/*
 * Runnable that passes the stored extras map to the "skynet" plugin's versionUpdateCheck and
 * relays the asynchronous answer to an optional callback. The plugin is looked up and cast to
 * InitializeInterface only when run executes, not at construction.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class IdsZenvidexClosure45 implements Runnable {
    final Map extras;
    final IdsZenvidex.IdsZenvidexCallBack cb;
    IdsZenvidexClosure45(Map extras, IdsZenvidex.IdsZenvidexCallBack cb) {
        this.extras = extras;
        this.cb = cb;
    }

    public final void run() {
        ((InitializeInterface)PluginManager.getDefault(null).findPlugin("skynet")).versionUpdateCheck(this.extras, new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                // An OK status hands the result message to onSucceeded and any other status hands
                // it to onFailed; a null cb drops both.
                if(result.getStatus() == PluginResult.Status.OK) {
                    if(IdsZenvidexClosure45.this.cb != null) {
                        IdsZenvidexClosure45.this.cb.onSucceeded(result.getMessage());
                    }
                } else if(IdsZenvidexClosure45.this.cb != null) {
                    IdsZenvidexClosure45.this.cb.onFailed(result.getMessage());
                }

            }
        });
    }
}
