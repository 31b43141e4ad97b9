/*
 * Forwards the activity's stop to the "noUi" plugin's onStop. Any exception raised by the lookup,
 * the cast or the call is swallowed without a trace.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure35 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure35(Activity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onStop(this.activity);
        } catch (Exception unused) {
        }
    }
}
