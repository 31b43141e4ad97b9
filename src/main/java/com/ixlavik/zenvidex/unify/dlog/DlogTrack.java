package com.ixlavik.zenvidex.unify.dlog;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

/**
 * 统一登录的登录、登出打点，交给dlog插件
 */
public class DlogTrack {

    private static final String TAG = "DlogTrack";

    public static void dlogLoginTrack(String playerId, String openId, String gameId) {
        invoke("PlayerLogin", playerId, openId, gameId);
    }

    public static void dlogLogoutTrack(String playerId, String openId, String gameId) {
        invoke("PlayerLogout", playerId, openId, gameId);
    }

    private static void invoke(String method, String playerId, String openId, String gameId) {
        try {
            PluginInterface dlog = PluginManager.getDefault(null).findPlugin("dlog");
            dlog.invoke(method, new Class[]{String.class, String.class, String.class},
                    new Object[]{playerId, openId, gameId});
        } catch (Exception e) {
            LogUtil.e(TAG, method + " fail: " + e);
        }
    }
}
