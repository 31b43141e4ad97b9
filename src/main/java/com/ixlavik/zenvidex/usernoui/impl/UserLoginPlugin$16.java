package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.request.PostRequest;
import com.ixlavik.zenvidex.lib.request.RetryInterface;
import com.ixlavik.zenvidex.unifylogin.action.HeaderUtils;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 无界面登录插件发往账号服务端的一次请求：每次发出时按当前会话的令牌签名（OAuth），
 * 重试策略见 UserLoginPlugin$16$1（refreshToken 时401先刷新令牌）
 */
class UserLoginPlugin$16 extends PostRequest {
    final UserLoginPlugin plugin;
    final String url;
    final boolean refreshToken;
    final PluginResultHandler handler;

    UserLoginPlugin$16(UserLoginPlugin plugin, String url, boolean refreshToken, PluginResultHandler handler) {
        this.plugin = plugin;
        this.url = url;
        this.refreshToken = refreshToken;
        this.handler = handler;
    }

    @Override
    protected String getPath() {
        return url;
    }

    @Override
    protected HashMap<String, ?> getData() {
        return null;
    }

    @Override
    protected int getFlags() {
        return 0;
    }

    @Override
    protected RetryInterface getRetryInterface() {
        return new UserLoginPlugin$16$1(this);
    }

    @Override
    protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
        super.onBeforeExecute(client, request);
        request.setHeader("Authorization", HeaderUtils.addHeaderTokenOnly(url, "POST"));
    }
}
