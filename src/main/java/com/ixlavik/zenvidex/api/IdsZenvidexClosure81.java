/*
 * Forwards the message of an OK or ERROR result to the callback, which may be null; a null
 * callback just skips delivery. Other statuses, such as CANCEL or WAIT, produce no call.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 回调可为空的结果处理 */
final class IdsZenvidexClosure81 implements PluginResultHandler {
    final IdsZenvidexCallBack cb;


    IdsZenvidexClosure81(IdsZenvidexCallBack cb) {
        this.cb = cb;
    }


    @Override
    public final void onHandlePluginResult(PluginResult urs) {
        if (urs.getStatus() == Status.OK) {
            if (cb != null) {
                cb.onSucceeded(urs.getMessage());
            }
        } else if (urs.getStatus() == Status.ERROR) {
            if (cb != null) {
                cb.onFailed(urs.getMessage());
            }
        }
    }
}
