/*
 * Opens the "user" plugin's login view on the stored activity and turns its result into calls on
 * the static IdsZenvidex.mLoginListener. An OK result whose raw message is PluginData is unpacked
 * into a UserInfo. CANCEL, WAIT and every other status each map to one listener method.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserInterface;
import com.ixlavik.zenvidex.lib.json.data.PluginData;
import com.ixlavik.zenvidex.lib.common.UserInfo;

final class IdsZenvidexClosure5 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure5(Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        UserInterface ul = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        ul.showLoginView(this.activity, new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                // The listener is read when the result arrives, not when run starts, so if it is
                // null then, the result is discarded.
                if (IdsZenvidex.mLoginListener != null) {
                    if(result.getStatus() == PluginResult.Status.OK) {
                        Object rawMessage = result.getRawMessage();
                        // An OK result whose raw message is not PluginData reaches no listener
                        // method at all.
                        if(rawMessage instanceof PluginData) {
                            PluginData data = (PluginData)rawMessage;
                            UserInfo info = new UserInfo();
                            // game_id, open_id and session_id are read unconditionally, while
                            // every later field is read only if its key is present and otherwise
                            // keeps UserInfo's default.
                            info.gameId = data.get("game_id").getAsString();
                            info.openId = data.get("open_id").getAsString();
                            info.sessionId = data.get("session_id").getAsString();
                            if(data.has("has_mobile")) {
                                // The boolean is stored as an int flag, so true becomes 1 and
                                // false becomes 0; has_card below follows the same rule.
                                info.hasMobile = data.get("has_mobile").getAsBoolean() ? 1 : 0;
                            }

                            if(data.has("has_card")) {
                                info.hasCard = data.get("has_card").getAsBoolean() ? 1 : 0;
                            }

                            if(data.has("has_third_platform")) {
                                info.hasThirdPlatform = data.get("has_third_platform").getAsBoolean();
                            }

                            if(data.has("nick_name")) {
                                info.nickName = data.get("nick_name").getAsString();
                            }

                            if(data.has("avatar_url")) {
                                info.avatarUrl = data.get("avatar_url").getAsString();
                            }

                            if(data.has("gender")) {
                                info.gender = data.get("gender").getAsString();
                            }

                            if(data.has("playerId")) {
                                info.playerId = data.get("playerId").getAsString();
                            }

                            IdsZenvidex.mLoginListener.onSuccess(info);
                        }
                    } else if(result.getStatus() == PluginResult.Status.CANCEL) {
                        IdsZenvidex.mLoginListener.onCancel();
                    } else if(result.getStatus() == PluginResult.Status.WAIT) {
                        IdsZenvidex.mLoginListener.onLogout();
                    } else {
                        // Every remaining status is reported with code -1 and the raw message cast
                        // to String as its text.
                        IdsZenvidex.mLoginListener.onFailed(-1, (String)result.getRawMessage());
                    }
                }

            }
        });
    }
}
