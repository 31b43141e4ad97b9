/*
 * Runnable that looks up the plugin registered as "user" through the default PluginManager and
 * starts queryMinor on it. The QueryMinorResultHandler it passes holds this task, so it can reach
 * the stored QueryListener.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.api.IdsZenvidex.QueryListener;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.UserInterface;

final class IdsZenvidexClosure8 implements Runnable {

    final QueryListener queryListener;

    IdsZenvidexClosure8(QueryListener queryListener) {
        this.queryListener = queryListener;
    }

    @Override
    public final void run() {
        QueryMinorResultHandler handler = new QueryMinorResultHandler(this);
        UserInterface userInterface = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
        userInterface.queryMinor(handler);
    }

}
