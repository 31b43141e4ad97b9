/*
 * Converts the result of an account query into a UnifyUserInfo and passes it to the handler given
 * at construction. Only code 0 with a UserInfo payload yields OK with the new bean; any other
 * code, or a payload of another type, yields ERROR with the payload's toString() text.
 * UnifyLoginPlugin's static state is not touched, so the bean reaches only this handler.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

class UnifyLoginPluginClosure13 implements UnifyListener {
    final UnifyLoginPlugin plugin;
    final PluginResultHandler handler;

    UnifyLoginPluginClosure13(UnifyLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(int code, Object msg) {
        Log.d(UnifyLoginPlugin.TAG, "getUserAccount code:" + code + "/msg:" + msg);
        // Both checks matter: code 0 with, say, a String payload takes the ERROR branch instead of
        // failing the cast below.
        if (code == 0 && msg instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) msg;
            UnifyUserInfo userInfo1 = new UnifyUserInfo();
            userInfo1.setOpenId(userInfo.openId);
            userInfo1.setSessionId(userInfo.sessionId);
            // Account fields are copied one at a time from the SDK bean into the plugin bean, then
            // the game id and name are copied into a separate GameInfo.
            UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
            accountInfo.setPlayer_id(userInfo.account_info.player_id);
            accountInfo.setNick_name(userInfo.account_info.nick_name);
            accountInfo.setGender(userInfo.account_info.gender);
            accountInfo.setAvatar_url(userInfo.account_info.avatar_url);
            accountInfo.setPidChangeWithLogin(userInfo.account_info.pidChangeWithLogin);
            accountInfo.setMobile(userInfo.account_info.mobile);
            accountInfo.setRead_name(userInfo.account_info.read_name);
            accountInfo.setBind(userInfo.account_info.bind);
            accountInfo.setUid(userInfo.account_info.uid);
            userInfo1.setAccount_info(accountInfo);
            UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
            gameInfo.setGame_id(userInfo.game_info.game_id);
            gameInfo.setGame_name(userInfo.game_info.game_name);
            userInfo1.setGame_info(gameInfo);
            LogUtil.d(UnifyLoginPlugin.TAG, "getUserAccount userInfo :" + userInfo1.toString());
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, userInfo1);
            handler.onHandlePluginResult(pluginResult);
        } else {
            // Example: onResult(5, "timeout") sends ERROR carrying "timeout".
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, msg.toString());
            handler.onHandlePluginResult(pluginResult);
        }
    }
}
