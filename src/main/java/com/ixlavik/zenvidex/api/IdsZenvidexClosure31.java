/*
 * Forwards the activity's creation to the "noUi" plugin's onCreate. Failures in the lookup, the
 * cast or the call are caught, and their stack trace is printed.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure31 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure31(Activity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onCreate(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
