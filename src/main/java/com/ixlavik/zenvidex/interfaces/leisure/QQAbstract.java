/*
 * Base class for QQ sharing plugins. Both sendQQShareMessage overloads, with and without a result
 * handler, do nothing by default, so the handler is never called.
 */
package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

public abstract class QQAbstract extends Plugin implements QQInterface {
    @Override
    public void sendQQShareMessage(Activity activity, HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {

    }

    @Override
    public void sendQQShareMessage(Activity activity, HashMap<String, Object> params) {

    }
}
