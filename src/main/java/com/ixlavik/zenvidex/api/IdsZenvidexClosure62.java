/*
 * Relays a modify-user-info plugin result to an optional ModifyUserInfoListener. On OK the raw
 * message must be a map holding a UnifyUserInfo under "key_user_info" and an Integer under
 * "key_modify_type". Any other status sends null and -1 instead.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;

import java.util.Map;

final class IdsZenvidexClosure62 implements PluginResultHandler{
    final IdsZenvidex.ModifyUserInfoListener listener;
    IdsZenvidexClosure62(IdsZenvidex.ModifyUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pr) {
        if (listener != null) {
            if (pr.getStatus() == PluginResult.Status.OK) {
                Map<String, Object> msg = (Map<String, Object>) pr.getRawMessage();
                listener.modifyUserInfo((UnifyUserInfo) msg.get("key_user_info"),
                        (Integer)msg.get("key_modify_type"));
            } else {
                listener.modifyUserInfo(null, -1);
            }
        } else {
            // Without a listener, the result is only logged and then dropped.
            Log.d(IdsZenvidex.TAG, "listener is null ");
        }
    }
}
