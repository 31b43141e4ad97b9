/*
 * Forwards the result's message text, not its raw object, to IdsZenvidexCallBack: onSucceeded when
 * the status is OK, onFailed otherwise. No toString call is made, so nothing here dereferences the
 * message before it is handed on.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 解析plugin原始的Message信息 */
final class IdsZenvidexClosure71 implements PluginResultHandler {

    final IdsZenvidexCallBack cb;

    IdsZenvidexClosure71(IdsZenvidexCallBack cb) {
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(PluginResult urs) {
        Status status = urs.getStatus();
        String msg = urs.getMessage();
        if (status == Status.OK) {
            cb.onSucceeded(msg);
        } else {
            cb.onFailed(msg);
        }
    }
}
