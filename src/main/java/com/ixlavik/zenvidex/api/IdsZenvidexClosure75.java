/*
 * Routes a plugin result to IdsZenvidexCallBack by status and passes the getMessage text in both
 * cases: OK calls onSucceeded, every other status calls onFailed. The callback must be non-null,
 * since it is called without a check.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 解析plugin原始的Message信息 */
final class IdsZenvidexClosure75 implements PluginResultHandler {

    final IdsZenvidexCallBack cb;

    IdsZenvidexClosure75(IdsZenvidexCallBack cb) {
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        Status status = result.getStatus();
        String msg = result.getMessage();
        if (status == Status.OK) {
            cb.onSucceeded(msg);
        } else {
            cb.onFailed(msg);
        }
    }

}
