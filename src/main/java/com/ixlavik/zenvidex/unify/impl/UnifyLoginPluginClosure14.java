/*
 * Wraps the agreement version and content into a two-entry map and passes it to the handler as a
 * PluginResult whose status reflects whether both values are present.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.unifylogin.callback.GetAgreementListener;

import java.util.HashMap;

class UnifyLoginPluginClosure14 implements GetAgreementListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure14(UnifyLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(String version, String content) {
        PluginResult.Status status = PluginResult.Status.ERROR;
        // OK only when both strings are non-null and non-empty; e.g. version "2" with empty
        // content gives ERROR, though the map still carries both values.
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(content)) {
            status = PluginResult.Status.OK;
        }
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("version", version);
        map.put("content", content);
        PluginResult pluginResult = new PluginResult(status, map);
        // A null handler is tolerated: the result is built and then discarded.
        if (handler != null) {
            handler.onHandlePluginResult(pluginResult);
        }
    }
}
