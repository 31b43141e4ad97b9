/*
 * Base class for login plugins with inert LoginInterface defaults. The login listener is never
 * invoked, and onCreateView returns null, so there is no view to attach. Fetching and clearing an
 * SNS token do nothing, so a concrete plugin overrides whatever its channel supports.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * AbstractLoginService
 * <p/>
 * Abstract Class for user login
 */
public abstract class LoginAbstract extends Plugin implements LoginInterface {

    @Override
    public void login(Activity activity, int loginScene, Map<String, Object> loginInfoData,
                      UserInterface.LoginListener listener) {

    }

    @Override
    public View onCreateView(Activity activity, String layout, PluginResultHandler handler) {
        return null;
    }

    @Override
    public void getSnsToken(Activity activity, String channel, PluginResultHandler handler) {
    }

    @Override
    public void clearSnsToken() {
    }
}
