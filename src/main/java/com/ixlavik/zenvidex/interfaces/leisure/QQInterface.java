package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * QQ插件（"qq"）
 */
public interface QQInterface {

    boolean isQQAppInstall(Activity activity);

    void sendQQShareMessage(Activity activity, HashMap<String, Object> params, PluginResultHandler pluginResultHandler);

    void sendQQShareMessage(Activity activity, HashMap<String, Object> params);
}
