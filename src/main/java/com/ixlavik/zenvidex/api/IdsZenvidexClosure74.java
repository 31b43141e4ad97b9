/*
 * Adapter for IdsZenvidexGenerCallBack that hands over the untouched raw result object on OK,
 * leaving the caller to decide its type. Any other status gets only the message string.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexGenerCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 成功时回调插件原始结果对象，失败时回调消息 */
final class IdsZenvidexClosure74 implements PluginResultHandler {


    final IdsZenvidexGenerCallBack cb;

    IdsZenvidexClosure74(IdsZenvidexGenerCallBack cb) {
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        final Status mStatus = result.getStatus();
        if (Status.OK == mStatus) {
            cb.onSucceeded(result.getRawMessage());
        } else {
            cb.onFailed(result.getMessage());
        }
    }
}
