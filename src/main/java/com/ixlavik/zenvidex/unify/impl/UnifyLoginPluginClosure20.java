/*
 * Runnable that shows a short toast with a fixed message on the plugin's application context;
 * Toast needs a Looper thread, such as the main thread.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.widget.Toast;

class UnifyLoginPluginClosure20 implements Runnable {
    final UnifyLoginPlugin plugin;

    UnifyLoginPluginClosure20(UnifyLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Toast.makeText(plugin.getApplicationContext(), "登录功能已关闭", Toast.LENGTH_SHORT).show();
    }
}
