/*
 * Requests game configuration of a given type, with operation parameters, from the "skynet"
 * plugin. GameConfigResultHandler reaches back to cb here to report success with the message, or
 * failure with the status name.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class IdsZenvidexClosure43 implements Runnable {
    final IdsZenvidex.IdsZenvidexCallBack cb;
    final int configType;
    final Map oprationParams;

    IdsZenvidexClosure43(int i, Map map, IdsZenvidex.IdsZenvidexCallBack idsZenvidexCallBack) {
        this.configType = i;
        this.oprationParams = map;
        this.cb = idsZenvidexCallBack;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet")).getGameConfig(this.configType, this.oprationParams, new GameConfigResultHandler(this));
    }
}
