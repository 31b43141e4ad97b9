/*
 * Contract for a message plugin: a caller registers a callback that receives parameters as a map,
 * and startService opens the message list and reports through a handler.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

public interface MsgInterface {

    /**
     * 设置回调
     *
     * @param callback
     */
    void setMsgParamsCallBack(MsgParamsCallBack callback);

    /**
     * 跳转消息列表
     */
    void startService(Activity activity, PluginResultHandler handler);

    interface MsgParamsCallBack {
        void onMsgParamsCallBack(Map<String, Object> params);
    }
}
