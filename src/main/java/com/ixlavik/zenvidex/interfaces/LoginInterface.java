package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 登录插件
 */
public interface LoginInterface {

    void login(Activity activity, int loginScene, Map<String, Object> loginInfoData,
               UserInterface.LoginListener listener);

    View onCreateView(Activity activity, String layout, PluginResultHandler handler);

    void getSnsToken(Activity activity, String channel, PluginResultHandler handler);

    void clearSnsToken();
}
