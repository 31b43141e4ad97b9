/*
 * Forwards the outcome of the bind-phone dialog to the PluginResultHandler captured at
 * construction. Code 0 becomes OK and any other code becomes ERROR. In both cases the payload is
 * msg.toString(), and the code and message are logged.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UnifyLoginPluginClosure4 implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure4(UnifyLoginPlugin unifyLoginPlugin, PluginResultHandler pluginResultHandler) {
        this.plugin = unifyLoginPlugin;
        this.handler = pluginResultHandler;
    }

    @Override
    public void onResult(int code, Object msg) {
        LogUtil.d(UnifyLoginPlugin.TAG, "showBindPhoneDialog code:" + code + "/msg:" + msg);
        // Only 0 counts as success, so for example code 1 or -1 both yield an ERROR result.
        if (code == 0) {
            LogUtil.d(UnifyLoginPlugin.TAG, "showBindPhoneDialog ->bindPhone success");
            // The message object is sent as text; callers receive msg's string form, not the
            // original object.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, msg.toString()));
        } else {
            LogUtil.d(UnifyLoginPlugin.TAG, "showBindPhoneDialog ->bindPhone error:code=" + code + " msg =" + msg.toString());
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg.toString()));
        }
    }
}
