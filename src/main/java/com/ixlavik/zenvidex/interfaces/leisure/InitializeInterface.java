package com.ixlavik.zenvidex.interfaces.leisure;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 服务器配置与更新插件（"skynet"）
 */
public interface InitializeInterface {

    void checkUpdate(Map<String, Object> params, PluginResultHandler handler);

    void getGameConfig(int gameType, Map<String, String> params, PluginResultHandler handler);

    void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler);

    void versionUpdateCheck(Map<String, Object> params, PluginResultHandler handler);

    void versionUpdate(Map<String, Object> params, PluginResultHandler handler);
}
