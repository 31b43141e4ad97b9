/*
 * Generic plugin-result adapter that forwards the raw message, as a string, to
 * IdsZenvidexCallBack. Status OK goes to onSucceeded, every other status goes to onFailed, and
 * only the success path writes a debug log.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.TAG;
import static com.ixlavik.zenvidex.base.plugin.PluginResult.Status.OK;

import android.util.Log;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** 插件标准处理success/error 回调 */
final class IdsZenvidexClosure67 implements PluginResultHandler {

    final IdsZenvidexCallBack cb;

    IdsZenvidexClosure67(IdsZenvidexCallBack cb) {
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        final Status mStatus = result.getStatus();
        // The string is converted once up front, so both branches get identical text. A null raw
        // message throws here.
        final String object = result.getRawMessage().toString();
        if (OK.equals(mStatus)) {
            Log.d(TAG, "success");
            cb.onSucceeded(object);
        } else {
            cb.onFailed(object);
        }
    }

}
