/*
 * Relays the login SDK's lifecycle events to the static Unity-side handler
 * UnifyLoginPlugin.loginHandlerUnity as PluginResult statuses: success becomes OK, failure ERROR,
 * logout WAIT and cancel CANCEL. On success it also saves the token, writes account and game ids
 * into the shared IdsZenvidexCache, and keeps the converted UnifyUserInfo in the static
 * UnifyLoginPlugin.userInfo1, which loginout later reads for its tracking call. Each event is
 * dropped when loginHandlerUnity is null.
 */
package com.ixlavik.zenvidex.unify.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unify.dlog.DlogTrack;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

class UnifyLoginPluginClosure implements UnifyLoginListener {
    /**
     * Owning plugin, used on success to save the token and to invoke its login listeners.
     */
    final UnifyLoginPlugin plugin;

    UnifyLoginPluginClosure(UnifyLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        LogUtil.d(UnifyLoginPlugin.TAG, "loginSuccess");
        // Success is acted on only when AccountManager holds a login result; otherwise nothing
        // happens beyond the log line above.
        if (AccountManager.getInstance().getUnifyLoginResult() != null) {
            if (UnifyLoginPlugin.loginHandlerUnity != null) {
                LogUtil.d(UnifyLoginPlugin.TAG, "loginSuccess  loginHandlerUnity userInfo : pid =" + userInfo.getAccountInfo().player_id + " opendId = " + userInfo.openId);
                // Pairs the new access token with whatever secret UnifyLoginCache holds at this
                // moment.
                plugin.saveToken(userInfo.accessToken, UnifyLoginCache.get().getTokenSecret());
                // Both userid and GameUid get the same player_id, while openid and the account uid
                // are stored under their own keys.
                IdsZenvidexCache.get().put("userid", userInfo.account_info.player_id);
                IdsZenvidexCache.get().put("GameUid", userInfo.account_info.player_id);
                IdsZenvidexCache.get().put("gameid", userInfo.game_info.game_id);
                IdsZenvidexCache.get().put("Username", userInfo.account_info.nick_name);
                IdsZenvidexCache.get().put("openid", userInfo.openId);
                IdsZenvidexCache.get().put("unifylogin_uid", userInfo.account_info.uid);

                UnifyUserInfo userInfo1 = new UnifyUserInfo();
                // Published to the static field before its fields are set; because it is the same
                // object, readers see the filled values once this method returns.
                UnifyLoginPlugin.userInfo1 = userInfo1;
                userInfo1.setOpenId(userInfo.openId);
                userInfo1.setSessionId(userInfo.sessionId);
                // Account fields are copied one at a time from the SDK bean into the plugin-facing
                // bean, then the game id and name likewise.
                UnifyUserInfo.AccountInfo accountInfo = new UnifyUserInfo.AccountInfo();
                accountInfo.setPlayer_id(userInfo.account_info.player_id);
                accountInfo.setNick_name(userInfo.account_info.nick_name);
                accountInfo.setGender(userInfo.account_info.gender);
                accountInfo.setAvatar_url(userInfo.account_info.avatar_url);
                accountInfo.setPidChangeWithLogin(userInfo.account_info.pidChangeWithLogin);
                accountInfo.setUnionid(userInfo.account_info.unionid);
                accountInfo.setWxOpenId(userInfo.account_info.wx_openid);
                accountInfo.setMobile(userInfo.account_info.mobile);
                accountInfo.setRead_name(userInfo.account_info.read_name);
                accountInfo.setBind(userInfo.account_info.bind);
                accountInfo.setUid(userInfo.account_info.uid);
                userInfo1.setAccount_info(accountInfo);

                UnifyUserInfo.GameInfo gameInfo = new UnifyUserInfo.GameInfo();
                gameInfo.setGame_id(userInfo.game_info.game_id);
                gameInfo.setGame_name(userInfo.game_info.game_name);
                userInfo1.setGame_info(gameInfo);

                LogUtil.d(UnifyLoginPlugin.TAG, "getUserAccount userInfo :" + accountInfo.getBind() + userInfo.account_info.mobile);
                // Order: the Unity handler receives the OK result first, then the plugin's login
                // listeners run with the current activity, then the login is tracked.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, userInfo1);
                UnifyLoginPlugin.loginHandlerUnity.onHandlePluginResult(pluginResult);
                plugin.invokeOnLoginListener(IdsZenvidexCache.get().getCurrentActivity(), userInfo1);
                DlogTrack.dlogLoginTrack(userInfo.account_info.player_id, userInfo.openId, userInfo.game_info.game_id);
            } else {
                LogUtil.d(UnifyLoginPlugin.TAG, "loginSuccess  loginHandlerUnity is null");
            }
        }
    }

    @Override
    public void loginFail(int code, String error) {

        // Only the error text reaches the handler as an ERROR payload; the numeric code appears
        // only in this log.
        LogUtil.d(UnifyLoginPlugin.TAG, "loginFail code :" + code + "/error:" + error);
        if (UnifyLoginPlugin.loginHandlerUnity != null) {

            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, error);

            UnifyLoginPlugin.loginHandlerUnity.onHandlePluginResult(pluginResult);
        }
    }

    @Override
    public void loginout() {
        LogUtil.d(UnifyLoginPlugin.TAG, "loginout ");
        if (UnifyLoginPlugin.loginHandlerUnity != null) {
            // Logout carries no payload, only the WAIT status.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.WAIT);
            UnifyLoginPlugin.loginHandlerUnity.onHandlePluginResult(pluginResult);
            // Tracking ids come from the userInfo1 saved by the last loginSuccess, so this step
            // expects a successful login earlier in the process.
            DlogTrack.dlogLogoutTrack(UnifyLoginPlugin.userInfo1.account_info.getPlayer_id(), UnifyLoginPlugin.userInfo1.getOpenId(), UnifyLoginPlugin.userInfo1.game_info.getGame_id());
        }
    }

    @Override
    public void onCancel() {
        LogUtil.d(UnifyLoginPlugin.TAG, "onCancel ");
        if (UnifyLoginPlugin.loginHandlerUnity != null) {
            // Cancel likewise carries no payload, only the CANCEL status.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.CANCEL);
            UnifyLoginPlugin.loginHandlerUnity.onHandlePluginResult(pluginResult);
        }
    }
}
