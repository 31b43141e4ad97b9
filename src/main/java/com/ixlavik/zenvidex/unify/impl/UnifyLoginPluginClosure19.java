/*
 * Runnable that tells a login-aware plugin the user has logged in, passing the activity captured
 * at construction.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;

class UnifyLoginPluginClosure19 implements Runnable {
    final UnifyLoginPlugin plugin;
    final PluginInterface loginInterface;
    final Activity activity;

    UnifyLoginPluginClosure19(UnifyLoginPlugin plugin, PluginInterface loginInterface, Activity activity) {
        this.plugin = plugin;
        this.loginInterface = loginInterface;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The cast below requires loginInterface to implement OnLoginListener; any other
        // PluginInterface throws ClassCastException when this runs.
        Log.d(UnifyLoginPlugin.TAG, loginInterface.getClass().getSimpleName());
        ((OnLoginListener)loginInterface).onUserLoggedIn(activity);
    }
}
