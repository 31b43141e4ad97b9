/*
 * Asks the "skynet" plugin to check for updates, using the caller's extras.
 * CheckUpdateResultHandler reads cb from this object to report the result, and cb may be null.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class IdsZenvidexClosure42 implements Runnable {
    final IdsZenvidex.IdsZenvidexCallBack cb;
    final Map extras;

    IdsZenvidexClosure42(Map map, IdsZenvidex.IdsZenvidexCallBack idsZenvidexCallBack) {
        this.extras = map;
        this.cb = idsZenvidexCallBack;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).checkUpdate(this.extras, new CheckUpdateResultHandler(this));
    }
}
