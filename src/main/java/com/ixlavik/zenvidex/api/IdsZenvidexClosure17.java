/*
 * Routes a plugin result to a CallBack in three ways: success to onSucceed, cancel to onCancle
 * with the literal Cancel, and every other status to onFailed carrying the result's getMessage
 * text.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class IdsZenvidexClosure17 implements PluginResultHandler {
    final IdsZenvidex.CallBack callBack;

    IdsZenvidexClosure17(IdsZenvidex.CallBack callBack) {
        this.callBack = callBack;
    }

    public final void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            this.callBack.onSucceed();
        } else if (result.getStatus() == PluginResult.Status.CANCEL) {
            this.callBack.onCancle("Cancel");
        } else {
            this.callBack.onFailed(result.getMessage());
        }
    }
}
