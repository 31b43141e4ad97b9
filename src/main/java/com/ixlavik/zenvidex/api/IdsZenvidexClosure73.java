/*
 * Delivers the result of getUserAccountUnify to a UnifyLoginInfoListener. On OK the raw message is
 * cast to UnifyUserInfo and passed to onSuccess. On ERROR it is logged and then cast to String for
 * onFailed.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.TAG;

import android.util.Log;

import com.ixlavik.zenvidex.api.IdsZenvidex.UnifyLoginInfoListener;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;

final class IdsZenvidexClosure73 implements PluginResultHandler {

    final UnifyLoginInfoListener cb;

    IdsZenvidexClosure73(UnifyLoginInfoListener cb) {
        this.cb = cb;

    }

    @Override
    public final void onHandlePluginResult(PluginResult result) {
        final Status mStatus = result.getStatus();
        final Object object = result.getRawMessage();
        // Statuses other than OK and ERROR, such as CANCEL or WAIT, fall through without calling
        // the listener.
        if (result.getStatus() == Status.OK) {
            UnifyUserInfo unifyUserInfo = (UnifyUserInfo) object;
            cb.onSuccess(unifyUserInfo);
        } else if (Status.ERROR == mStatus) {
            Log.d(TAG, " getUserAccountUnify error:" + object);
            cb.onFailed((String) object);
        }
    }
}
