/*
 * Calls a named method on a plugin through PluginInterface.invoke, using the stored parameter
 * types and arguments. In debug builds it then logs the method name under the "IdsZenvidex" tag.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

final class IdsZenvidexClosure38 implements Runnable {
    final String method;
    final Class[] argClasses;
    final Object[] args;
    final PluginInterface initInterface;

    IdsZenvidexClosure38(PluginInterface pluginInterface, String str, Class[] clsArr, Object[] objArr) {
        this.initInterface = pluginInterface;
        this.method = str;
        this.argClasses = clsArr;
        this.args = objArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.initInterface.invoke(this.method, this.argClasses, this.args);
        // The log line comes after the call, so it appears only if invoke returned without
        // throwing.
        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i("IdsZenvidex", "生命周期" + this.method);
        }
    }
}
