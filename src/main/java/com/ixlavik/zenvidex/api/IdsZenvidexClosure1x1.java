package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

/** 联合登录初始化结果 -> InitListener */
final class IdsZenvidexClosure1x1 implements PluginResultHandler {
    final IdsZenvidexClosure outer;

    IdsZenvidexClosure1x1(IdsZenvidexClosure outer) {
        this.outer = outer;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        LogUtil.d(IdsZenvidex.TAG, "unify init result: " + result.getStatus());
        if (IdsZenvidex.mInitListener == null) {
            return;
        }
        if (result.getStatus() == PluginResult.Status.OK) {
            IdsZenvidex.mInitListener.onSuccess();
        } else {
            IdsZenvidex.mInitListener.onError(result.getMessage());
        }
    }
}
