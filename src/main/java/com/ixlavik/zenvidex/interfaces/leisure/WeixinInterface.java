package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信插件（"weixin"）
 */
public interface WeixinInterface {

    void sendWeixinMessage(HashMap<String, Object> params, PluginResultHandler next);

    void sendWeixinMessage(int requestCode, Map<String, Object> shareInfo, PluginResultHandler activityCallback);

    void sendWeixinMessage(int shareType, String messageType, Map<String, Object> message, PluginResultHandler handler);

    void sendWeixinMessage(PluginResultHandler next);

    void loginWithLocalRecord(PluginResultHandler callback);

    void login(Activity activity, String scope, PluginResultHandler activityCallback);

    void getWXUserInfo(PluginResultHandler callback);

    boolean isWXAppInstalled();

    boolean isWeixinTimelineSupported();

    void getWeixinShareCount(PluginResultHandler activityCallback);

    void sendWXRedPackageMessage(int requestCode, int wishing, PluginResultHandler callback);
}
