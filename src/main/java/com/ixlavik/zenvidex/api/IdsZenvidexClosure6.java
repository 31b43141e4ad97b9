/*
 * Switches the account through the "user" plugin when run and reports the result to the shared
 * IdsZenvidex.mLoginListener, which is read when the result arrives. An OK result whose raw
 * message is a y is copied into a new UserInfo and passed to onSuccess. CANCEL maps to onCancel,
 * WAIT to onLogout, and any other status to onFailed with code -1 and the raw message cast to
 * String.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserInterface;
import com.ixlavik.zenvidex.lib.a.a.y;
import com.ixlavik.zenvidex.lib.common.UserInfo;

final class IdsZenvidexClosure6 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure6(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        UserInterface userInterface = (UserInterface) PluginManager.getDefault(null).findPlugin("user");

        userInterface.switchAccount(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pr) {
                if (null != IdsZenvidex.mLoginListener) {
                    if (pr.getStatus() == PluginResult.Status.OK) {
                        Object obj = pr.getRawMessage();
                        // An OK result carrying any other type produces no listener call.
                        if (obj instanceof y) {
                            y data = (y) obj;
                            UserInfo userInfo = new UserInfo();
                            // game_id, open_id and session_id are read with no check first. Every
                            // later key is read only when its a(...) check passes, and otherwise
                            // the UserInfo field keeps its default.
                            userInfo.gameId = data.b("game_id").b();
                            userInfo.openId = data.b("open_id").b();
                            userInfo.sessionId = data.b("session_id").b();
                            if (data.a("has_mobile")) {
                                // For hasMobile and hasCard, a true h() result is stored as 1 and
                                // false as 0, while hasThirdPlatform stores the h() result itself.
                                userInfo.hasMobile = data.b("has_mobile").h() ? 1 : 0;
                            }
                            if (data.a("has_card")) {
                                userInfo.hasCard = data.b("has_card").h() ? 1 : 0;
                            }
                            if (data.a("has_third_platform")) {
                                userInfo.hasThirdPlatform = data.b("has_third_platform").h();
                            }
                            if (data.a("nick_name")) {
                                userInfo.nickName = data.b("nick_name").b();
                            }
                            if (data.a("avatar_url")) {
                                userInfo.avatarUrl = data.b("avatar_url").b();
                            }
                            if (data.a("gender")) {
                                userInfo.gender = data.b("gender").b();
                            }
                            if (data.a("playerId")) {
                                userInfo.playerId = data.b("playerId").b();
                            }
                            IdsZenvidex.mLoginListener.onSuccess(userInfo);
                        }
                    } else if (pr.getStatus() == PluginResult.Status.CANCEL) {
                        IdsZenvidex.mLoginListener.onCancel();
                    } else if (pr.getStatus() == PluginResult.Status.WAIT) {
                        IdsZenvidex.mLoginListener.onLogout();
                    } else {
                        IdsZenvidex.mLoginListener.onFailed(-1, (String) pr.getRawMessage());
                    }
                }
            }
        });
    }
}
