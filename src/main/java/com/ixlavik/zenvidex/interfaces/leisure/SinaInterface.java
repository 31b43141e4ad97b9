package com.ixlavik.zenvidex.interfaces.leisure;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 新浪微博插件（"sina"）
 */
public interface SinaInterface {

    void sendSinaMessage(HashMap<String, Object> params, PluginResultHandler handler);
}
