/*
 * Turns a modify-user-info callback into a PluginResult for the handler held in the static field
 * UnifyLoginPlugin.modifyHandler. It copies the incoming UserInfo, with its account and game
 * parts, into a UnifyUserInfo. It maps the change type to an int code and packs both into a map.
 * It reports OK with that map, or ERROR with a text message when either argument is null. No
 * result is sent while modifyHandler is null.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;

import java.util.HashMap;

class UnifyLoginPluginClosure3 extends ModifyUserInfoListener {

    final UnifyLoginPlugin plugin;

    UnifyLoginPluginClosure3(UnifyLoginPlugin unifyLoginPlugin) {
        this.plugin = unifyLoginPlugin;
    }

    @Override
    public void modifyUserInfo(UserInfo userInfo, ModifyUserInfoType modifyUserInfoType) {
        // The base listener's own handling runs first, before any result is built.
        super.modifyUserInfo(userInfo, modifyUserInfoType);
        // Both arguments must be non-null to build a result; if either is missing, the else branch
        // reports ERROR.
        if (userInfo != null && modifyUserInfoType != null) {
            Log.e(UnifyLoginPlugin.TAG, "setModifyUserInfoListener2");
            // Copies fields one by one into a new UnifyUserInfo rather than passing the UserInfo
            // on.
            UnifyUserInfo unifyUserInfo = new UnifyUserInfo();
            unifyUserInfo.setOpenId(userInfo.openId);
            unifyUserInfo.setSessionId(userInfo.sessionId);
            UnifyUserInfo.AccountInfo account_info = new UnifyUserInfo.AccountInfo();
            account_info.setPlayer_id(userInfo.account_info.player_id);
            account_info.setNick_name(userInfo.account_info.nick_name);
            account_info.setGender(userInfo.account_info.gender);
            account_info.setAvatar_url(userInfo.account_info.avatar_url);
            account_info.setPidChangeWithLogin(userInfo.account_info.pidChangeWithLogin);
            account_info.setMobile(userInfo.account_info.mobile);
            account_info.setRead_name(userInfo.account_info.read_name);
            account_info.setBind(userInfo.account_info.bind);
            account_info.setUid(userInfo.account_info.uid);
            unifyUserInfo.setAccount_info(account_info);

            // Only game_id and game_name are copied from game_info.
            UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
            gameInfo.setGame_id(userInfo.game_info.game_id);
            gameInfo.setGame_name(userInfo.game_info.game_name);
            unifyUserInfo.setGame_info(gameInfo);
            LogUtil.d(UnifyLoginPlugin.TAG, "getUserAccount userInfo Bindtype:" + unifyUserInfo.getAccount_info().getBind());
            HashMap<String, Object> map = new HashMap<>();
            map.put("key_user_info", unifyUserInfo);
            // Stays -1 for any change type other than password or phoneNumber. For example, a
            // password change gives key_modify_type 2, a phone change gives 1, and any other value
            // gives -1.
            int modifytype = -1;
            //手机 1 或者密码 2
            if (modifyUserInfoType == ModifyUserInfoType.password) {
                modifytype = 2;
                Log.e(UnifyLoginPlugin.TAG, "setModifyUserInfoListener3");
            } else if (modifyUserInfoType == ModifyUserInfoType.phoneNumber) {
                modifytype = 1;
                Log.e(UnifyLoginPlugin.TAG, "setModifyUserInfoListener4");
            }

            map.put("key_modify_type", modifytype);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, (Object) map);
            // The handler is read from a static field when the callback fires, so the result goes
            // to whichever handler is set at that moment.
            if (UnifyLoginPlugin.modifyHandler != null)
                UnifyLoginPlugin.modifyHandler.onHandlePluginResult(pluginResult);

        } else {
            Log.e(UnifyLoginPlugin.TAG, "setModifyUserInfoListener1");
            // The ERROR payload is a plain string, while the OK payload is the map.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, "userInfo or modifyUserInfoType  is null");
            if (UnifyLoginPlugin.modifyHandler != null) UnifyLoginPlugin.modifyHandler.onHandlePluginResult(pluginResult);
        }
    }

}
