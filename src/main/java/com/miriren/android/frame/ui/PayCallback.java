package com.miriren.android.frame.ui;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/**
 * 支付插件的结果，交给finished。
 */
abstract class PayCallback implements PluginResultHandler {

    public abstract void finished(PluginResult result);

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        finished(result);
    }
}
