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

    /** QQ登录：结果的原始消息是Map，"TencentSession"为含app_id、openid、access_token、pf的JSON */
    void getSnsToken(Activity activity, String channel, PluginResultHandler handler);

    /** 登录后的QQ用户信息（JSON） */
    void getQQUserInfo(PluginResultHandler handler);
}
