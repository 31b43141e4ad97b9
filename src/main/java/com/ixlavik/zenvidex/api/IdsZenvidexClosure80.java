/*
 * Wraps IdsZenvidexCallBack so a result whose status equals OK sends its message to onSucceeded,
 * and every other result sends its message to onFailed. The status is compared with equals on the
 * constant, so a null status goes to onFailed.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 成功/失败消息回调包装 */
final class IdsZenvidexClosure80 implements PluginResultHandler {

    final IdsZenvidexCallBack callBack;

    IdsZenvidexClosure80(IdsZenvidexCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        if (Status.OK.equals(result.getStatus())) {
            callBack.onSucceeded(result.getMessage());
        } else {
            callBack.onFailed(result.getMessage());
        }
    }
}
