/*
 * Asks the "noUi" plugin for QQ/WX user information and forwards the result message string to cb.
 * The code is 0 for OK and 1 for any other status.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.pubsky.android.PubSky;

final class IdsZenvidexClosure53 implements Runnable {
    final PubSky.IxlavikCallback cb;
    IdsZenvidexClosure53(PubSky.IxlavikCallback cb) {
        this.cb = cb;
    }

    public final void run() {
        UserLoginInterface u = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
        u.getQQWXUserInfo(new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                // The message is read before the status check, so both branches pass the same
                // string and only the code tells them apart.
                String data = result.getMessage();
                if (PluginResult.Status.OK == result.getStatus()) {
                    cb.onReslut(0, data);
                } else {
                    cb.onReslut(1, data);
                }

            }
        });
    }
}
