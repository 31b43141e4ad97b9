package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 用户服务入口插件（"unifyservice"）：悬浮按钮、菜单、未读消息
 */
public interface IUnifyServiceInterface {

    void unifyServiceInit(Activity activity, HashMap<String, Object> params, PluginResultHandler handler);

    void show(Activity activity);

    void show(Activity activity, int x, int y, float ratio);

    void hide();

    void showMenuView(Activity activity);

    void hideMenuView();

    void getUnreadMessageCount(PluginResultHandler handler);

    void setMessageChangeListener(PluginResultHandler handler);

    /**
     * 微信回调的请求
     */
    void weChatRequestCallBack(Activity activity, Object req);

    /**
     * 微信回调的应答
     */
    void weChatResponseCallBack(Activity activity, Object resp);

    void onFinish(Activity activity);
}
