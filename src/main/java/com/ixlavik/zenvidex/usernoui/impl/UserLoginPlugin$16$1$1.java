package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

/**
 * 令牌刷新的结果：SDK持有的令牌不是会话里失效的那个时，会话改用它，把请求再发一次（不再刷新）；
 * 否则（或刷新失败）告诉请求的 handler 登录已失效
 */
class UserLoginPlugin$16$1$1 implements OAuthMachine.MachineListener {
    final UserLoginPlugin$16$1 retry;

    UserLoginPlugin$16$1$1(UserLoginPlugin$16$1 retry) {
        this.retry = retry;
    }

    @Override
    public void onMachineSucceeded(String token, String secret) {
        if (token.equals(UnifyLoginCache.get().getAccessToken())) {
            onMachineFailed("no newer token");
            return;
        }
        UserLoginPlugin$16 request = this.retry.outer;
        LogUtil.d("UserLoginPlugin", "token refreshed, request again: " + request.url);
        UnifyLoginCache.get().setAccessToken(token);
        UnifyLoginCache.get().setTokenSecret(secret);
        request.plugin.request(request.url, false, request.handler);
    }

    @Override
    public void onMachineFailed(String error) {
        UserLoginPlugin$16 request = this.retry.outer;
        LogUtil.d("UserLoginPlugin", "token refresh failed: " + error);
        request.plugin.deliver(request.handler, new PluginResult(PluginResult.Status.ERROR, "登录已失效，请重新登录"));
    }
}
