/*
 * Reports a login result to the static IdsZenvidex.mLoginListener and does nothing while that
 * listener is null. On OK, a JsonRecord raw message becomes a UserInfo: game_id, open_id and
 * session_id are read unconditionally. The mobile, card, third-platform, nickname, avatar and
 * gender fields are copied only when their keys are present. CANCEL maps to onCancel, WAIT to
 * onLogout, and any other status to onFailed with code -1.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.json.tree.JsonRecord;
import com.ixlavik.zenvidex.lib.common.UserInfo;

final class IdsZenvidexClosure11 implements PluginResultHandler {
    public final void onHandlePluginResult(PluginResult result) {
        if (IdsZenvidex.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                Object resultObject = result.getRawMessage();
                // An OK result whose raw message is some other type produces no listener call.
                if (resultObject instanceof JsonRecord) {
                    JsonRecord resultJson = (JsonRecord) resultObject;
                    UserInfo userInfo = new UserInfo();
                    // The id keys have no containsKey guard, so the record must hold all three.
                    userInfo.gameId = resultJson.getValue("game_id").asString();
                    userInfo.openId = resultJson.getValue("open_id").asString();
                    userInfo.sessionId = resultJson.getValue("session_id").asString();
                    userInfo.gameId = resultJson.getValue("game_id").asString();
                    if (resultJson.containsKey("has_mobile")) {
                        // JSON true is stored as 1 and false as 0; without the key the field keeps
                        // its UserInfo default.
                        userInfo.hasMobile = resultJson.getValue("has_mobile").asBoolean() ? 1 : 0;
                    }
                    if (resultJson.containsKey("has_card")) {
                        userInfo.hasCard = resultJson.getValue("has_card").asBoolean() ? 1 : 0;
                    }
                    if (resultJson.containsKey("has_third_platform")) {
                        // Unlike the two flags above, this one is kept as a boolean.
                        userInfo.hasThirdPlatform = resultJson.getValue(
                            "has_third_platform").asBoolean();
                    }
                    if (resultJson.containsKey("nick_name")) {
                        userInfo.nickName = resultJson.getValue("nick_name").asString();
                    }
                    if (resultJson.containsKey("avatar_url")) {
                        userInfo.avatarUrl = resultJson.getValue("avatar_url").asString();
                    }
                    if (resultJson.containsKey("gender")) {
                        userInfo.gender = resultJson.getValue("gender").asString();
                    }
                    IdsZenvidex.mLoginListener.onSuccess(userInfo);
                }
            } else if (result.getStatus() == PluginResult.Status.CANCEL) {
                IdsZenvidex.mLoginListener.onCancel();
            } else if (result.getStatus() == PluginResult.Status.WAIT) {
                // WAIT from the login plugin is reported as a logout.
                IdsZenvidex.mLoginListener.onLogout();
            } else {
                // The raw message must be a String here, otherwise the cast throws
                // ClassCastException.
                IdsZenvidex.mLoginListener.onFailed(-1, (String) result.getRawMessage());
            }
        }
    }
}
