/*
 * Result handler for a PluginActionTask that only closes the fragment's loading dialog, without
 * inspecting or forwarding the result.
 */
package com.miriren.android.frame.ui;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class IxlavikFragment$24$1
implements PluginResultHandler {
    final PluginActionTask action;

    IxlavikFragment$24$1(PluginActionTask pluginActionTask) {
        action = pluginActionTask;
    }

    @Override
    public void onHandlePluginResult(PluginResult pluginResult) {
        action.fragment.closeLoadingDialog();
    }
}
