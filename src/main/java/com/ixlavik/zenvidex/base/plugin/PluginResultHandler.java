package com.ixlavik.zenvidex.base.plugin;

/**
 * 插件结果回调
 */
public interface PluginResultHandler {

    void onHandlePluginResult(PluginResult result);
}
