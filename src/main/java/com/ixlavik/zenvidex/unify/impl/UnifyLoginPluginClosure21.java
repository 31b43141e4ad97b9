package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.unifylogin.tools.WorthUserTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

class UnifyLoginPluginClosure21 implements Runnable {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure21(UnifyLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (plugin.isGuest()) {
            WorthUserTools.showSaveQuickUserFirst(UnifyLoginPlugin.currentActivity());
            UnifyLoginDialogManger.showFirstOrderDialog();
        }
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
    }
}
