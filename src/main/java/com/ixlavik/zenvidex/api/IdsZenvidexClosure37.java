/*
 * Hands an activity result, made of the request code, the result code and the data Intent, to the
 * "noUi" plugin's onActivityResult. The three values are captured at construction, so the Runnable
 * can run later, and any exception is discarded.
 */
package com.ixlavik.zenvidex.api;

import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure37 implements Runnable {
    final Intent data;
    final int requestCode;
    final int resultCode;

    IdsZenvidexClosure37(int i, int i2, Intent intent) {
        this.requestCode = i;
        this.resultCode = i2;
        this.data = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onActivityResult(this.requestCode, this.resultCode, this.data);
        } catch (Exception unused) {
        }
    }
}
