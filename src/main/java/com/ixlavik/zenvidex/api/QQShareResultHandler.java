/*
 * Reports the outcome of a QQ share sent with a callback. After logging the status and the
 * message, OK calls onSucceed, CANCEL calls onCancle with the message, and every other status
 * calls onFailed with it.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

class QQShareResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure41 runnable;

    QQShareResultHandler(IdsZenvidexClosure41 sendQQShareWithCallbackRunnable) {
        this.runnable = sendQQShareWithCallbackRunnable;
    }

    @Override // com.ixlavik.zenvidex.base.plugin.PluginResultHandler
    public void onHandlePluginResult(PluginResult pluginResult) {
        LogUtil.d(IdsZenvidex.TAG, "sendQQShareMessage callback status:" + pluginResult.getStatus() + ",result:" + pluginResult.getMessage());
        if (PluginResult.Status.OK == pluginResult.getStatus()) {
            // There is no null check on cb here, so IdsZenvidexClosure41 must be built with a
            // non-null callback.
            this.runnable.cb.onSucceed();
        } else if (PluginResult.Status.CANCEL == pluginResult.getStatus()) {
            this.runnable.cb.onCancle(pluginResult.getMessage());
        } else {
            this.runnable.cb.onFailed(pluginResult.getMessage());
        }
    }
}
