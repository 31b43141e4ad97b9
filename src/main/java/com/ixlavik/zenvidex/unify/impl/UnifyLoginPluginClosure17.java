/*
 * Turns the result of a verification-code request into a PluginResult for the handler given at
 * construction: 0 gives OK and every other value ERROR, each carrying o's toString() text.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UnifyLoginPluginClosure17 implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure17(UnifyLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(int i, Object o) {
        switch (i) {
            case 0:
                // Every branch logs at error level, success included.
                LogUtil.e(UnifyLoginPlugin.TAG, "getVerificationCodeUnify  success");
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, o.toString()));
                break;
            // 100502 goes through the same logging and ERROR result as the default branch, so the
            // handler sees no difference between the two.
            case 100502:
                LogUtil.e(UnifyLoginPlugin.TAG, "getVerificationCodeUnify  fail--->" + o.toString());
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, o.toString()));
                break;
            default:
                LogUtil.e(UnifyLoginPlugin.TAG, "getVerificationCodeUnify  fail--->" + o.toString());
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, o.toString()));
        }
    }
}
