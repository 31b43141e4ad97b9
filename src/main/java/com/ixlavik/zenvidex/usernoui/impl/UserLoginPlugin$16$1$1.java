package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

/**
 * 令牌刷新的结果：刷新后把请求再发一次（不再刷新），失败时告诉请求的 handler
 */
class UserLoginPlugin$16$1$1 implements OAuthMachine.MachineListener {
    final UserLoginPlugin$16$1 retry;

    UserLoginPlugin$16$1$1(UserLoginPlugin$16$1 retry) {
        this.retry = retry;
    }

    @Override
    public void onMachineSucceeded(String token) {
        UserLoginPlugin$16 request = this.retry.outer;
        LogUtil.d("UserLoginPlugin", "token refreshed, request again: " + request.url);
        request.plugin.request(request.url, false, request.handler);
    }

    @Override
    public void onMachineFailed(String error) {
        UserLoginPlugin$16 request = this.retry.outer;
        LogUtil.d("UserLoginPlugin", "token refresh failed: " + error);
        request.plugin.deliver(request.handler, new PluginResult(PluginResult.Status.ERROR, "登录已失效，请重新登录"));
    }
}
