package com.miriren.android.frame;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/**
 * 在主线程把赠品列表交给handler。
 */
final class PostGivensResult implements Runnable {

    final GivensSyncer syncer;
    final PluginResultHandler handler;
    final PluginResult result;

    PostGivensResult(GivensSyncer syncer, PluginResultHandler handler, PluginResult result) {
        this.syncer = syncer;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        handler.onHandlePluginResult(result);
    }
}
