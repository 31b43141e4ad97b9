/*
 * Handles results of the game-duration call. A result with error code 8000 goes to the static
 * sdkNotifyListener with its raw message and never reaches the callback. Any other result is
 * routed by status, with the message string going to onSucceeded on OK and to onFailed otherwise.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.TAG;
import static com.ixlavik.zenvidex.api.IdsZenvidex.sdkNotifyListener;

import android.util.Log;

import com.ixlavik.zenvidex.api.IdsZenvidex.IdsZenvidexCallBack;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** gameDuration回调处理 */
final class IdsZenvidexClosure77 implements PluginResultHandler {

    final IdsZenvidexCallBack cb;

    IdsZenvidexClosure77(IdsZenvidexCallBack cb) {
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        if (result != null) {
            // 8000: 游戏时长超限，转交给 sdkNotifyListener
            if (result.getErrorCode() == 8000) {
                // With no notify listener registered, the 8000 case is only logged, and the return
                // below still keeps the callback from being invoked.
                if (sdkNotifyListener != null) {
                    sdkNotifyListener.notify(result.getErrorCode(), result.getRawMessage());
                } else {
                    Log.e(TAG, "no ignore: sdkNotifyListener==null ==> gameDurationExceeded");
                }
                return;
            }
        }
        Status status = result.getStatus();
        String msg = result.getMessage();
        if (status == Status.OK) {
            cb.onSucceeded(msg);
        } else {
            cb.onFailed(msg);
        }
    }

}
