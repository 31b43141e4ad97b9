/*
 * Passes a charge-once flag to the "charge" plugin found through the default PluginManager, cast
 * to ChargeFrameInterface.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;

final class IdsZenvidexClosure29 implements Runnable {
    final boolean chargeOnce;

    IdsZenvidexClosure29(boolean z) {
        this.chargeOnce = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).setCharegeOnce(this.chargeOnce);
    }
}
