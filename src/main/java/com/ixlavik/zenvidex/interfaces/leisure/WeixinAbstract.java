/*
 * Base class for Weixin plugins with inert defaults for message sending, login, user info, share
 * counts and red-package messages. No method here invokes its handler or callback. A subclass
 * overrides only what its integration supports.
 */
package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class WeixinAbstract extends Plugin implements WeixinInterface {

    @Override
    public void sendWeixinMessage(HashMap<String, Object> params, PluginResultHandler next) {

    }

    @Override
    public void sendWeixinMessage(int requestCode, Map<String, Object> shareInfo, PluginResultHandler activityCallback) {

    }

    @Override
    public void loginWithLocalRecord(PluginResultHandler callback) {

    }

    @Override
    public void sendWeixinMessage(PluginResultHandler next) {

    }

    @Override
    public void login(Activity activity, String scope, PluginResultHandler activityCallback) {

    }

    @Override
    public void getWXUserInfo(PluginResultHandler callback) {

    }

    @Override
    public boolean isWXAppInstalled() {
        // The default false makes callers that check install state treat the app as absent until a
        // subclass overrides this.
        return false;
    }

    @Override
    public void getWeixinShareCount(PluginResultHandler activityCallback) {

    }

    @Override
    public void sendWXRedPackageMessage(int requestCode, int wishing, PluginResultHandler callback) {

    }


}
