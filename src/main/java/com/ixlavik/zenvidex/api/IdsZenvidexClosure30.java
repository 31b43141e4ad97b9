/*
 * Forwards a new Intent to the "noUi" plugin's onNewIntent. Any exception from the lookup, the
 * cast or the call is swallowed, so the caller carries on.
 */
package com.ixlavik.zenvidex.api;

import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure30 implements Runnable {
    final Intent intent;

    IdsZenvidexClosure30(Intent intent) {
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onNewIntent(this.intent);
        } catch (Exception unused) {
        }
    }
}
