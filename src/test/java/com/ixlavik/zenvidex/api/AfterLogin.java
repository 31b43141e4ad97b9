package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What a successful unified login does, while the login plugin is not in the build (UnifyLoginPluginClosure
 * .loginSuccess): the player goes into the SDK's cache, the game's LoginListener gets onSuccess, then the
 * OnLoginListener plugins are told, all on the api thread.
 */
public final class AfterLogin {

    private AfterLogin() {
    }

    public static void as(final Activity activity, String playerId) throws InterruptedException {
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        cache.put("userid", playerId);
        cache.put("GameUid", playerId);
        cache.put("gameid", cache.getParamsValue("GAME_ID"));
        cache.put("openid", "open_" + playerId);
        cache.put("unifylogin_uid", "uid_" + playerId);
        final UserInfo info = new UserInfo();
        info.playerId = playerId;
        info.openId = "open_" + playerId;
        info.sessionId = "session_" + playerId;
        info.gameId = (String) cache.getParamsValue("GAME_ID");
        final CountDownLatch done = new CountDownLatch(1);
        IdsZenvidex.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                IdsZenvidex.mLoginListener.onSuccess(info);
                for (PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class)) {
                    ((OnLoginListener) plugin).onUserLoggedIn(activity);
                }
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }
}
