/*
 * Reports a password-setting result to the handler given at construction: 0 becomes OK, other
 * codes ERROR, with msg's text as payload and one log line for each outcome.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UnifyLoginPluginClosure18 implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure18(UnifyLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(int code, Object msg) {
        // Logging happens inside each branch, so success and failure produce different log text.
        if (code == 0) {
            LogUtil.d(UnifyLoginPlugin.TAG, "setPassWord  success:code =" + code + " error = " + msg);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, msg.toString());
            handler.onHandlePluginResult(pluginResult);
        } else {
            LogUtil.d(UnifyLoginPlugin.TAG, "setPassWord  fail:code =" + code + " error = " + msg);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, msg.toString());
            handler.onHandlePluginResult(pluginResult);
        }
    }
}
