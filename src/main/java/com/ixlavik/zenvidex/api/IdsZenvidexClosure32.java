/*
 * Forwards the activity's restart to the "noUi" plugin's onRestart. Any exception from the lookup,
 * the cast or the call is discarded without a log.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure32 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure32(Activity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onRestart(this.activity);
        } catch (Exception unused) {
        }
    }
}
