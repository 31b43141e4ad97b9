/*
 * Turns a UnifyListener result into one PluginResult for the handler given at construction,
 * mapping code 0 to OK and every other code to ERROR, each carrying msg as text.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UnifyLoginPluginClosure11 implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure11(UnifyLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(int code, Object msg) {
        LogUtil.d(UnifyLoginPlugin.TAG, "verifyOldPhone onResult:" + code + " msg = " + msg);
        // Example: a code of 7 with msg "expired" reaches the handler as ERROR carrying "expired".
        if (code == 0) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, msg.toString());
            handler.onHandlePluginResult(pluginResult);
        } else {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, msg.toString());
            handler.onHandlePluginResult(pluginResult);
        }
    }
}
