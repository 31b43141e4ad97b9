package com.miriren.android.frame;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/**
 * 在主线程告诉handler赠品不可用（ERROR）。
 */
final class PostGivensUnavailable implements Runnable {

    final GivensSyncer syncer;
    final PluginResultHandler handler;

    PostGivensUnavailable(GivensSyncer syncer, PluginResultHandler handler) {
        this.syncer = syncer;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "givens unavailable"));
    }
}
