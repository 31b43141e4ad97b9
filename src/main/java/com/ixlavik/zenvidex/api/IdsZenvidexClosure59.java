/*
 * Runs a unified login for the given activity, parameter map and login type, and reports the
 * outcome to the shared IdsZenvidex.mLoginListener. On OK it converts a UnifyUserInfo result into
 * a UserInfo, always copying the ids and copying the optional profile fields only when they are
 * non-empty, then calls onSuccess. CANCEL maps to onCancel, ERROR to onFailed with code -1, and
 * any other status to onLogout. The listener is read when the result arrives, not when the login
 * starts, so whichever listener is set at that moment receives it.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.HashMap;

final class IdsZenvidexClosure59 implements Runnable {
    final Activity activity;
    final  HashMap hashMap;
    final  int loginType;

    IdsZenvidexClosure59(Activity activity, HashMap hashMap, int loginType) {
        this.activity = activity;
        this.hashMap = hashMap;
        this.loginType = loginType;
    }

    @Override
    public  final void run() {

        // Exceptions thrown while getting the login interface or starting the login are logged and
        // swallowed, and the listener hears nothing in that case.
        try {
            IdsZenvidex.getUnifyLoginInterface()
                    .login(activity, hashMap, loginType, new PluginResultHandler() {
                        @Override
                        public void onHandlePluginResult(PluginResult result) {
                            // With no listener set, the result is dropped entirely.
                            if (null != IdsZenvidex.mLoginListener) {
                                if (result.getStatus() == PluginResult.Status.OK) {
                                    Object obj = result.getRawMessage();
                                    // An OK result whose raw message is not a UnifyUserInfo
                                    // produces no listener call at all.
                                    if (obj instanceof UnifyUserInfo) {
                                        UnifyUserInfo unifyUserInfo = (UnifyUserInfo) obj;
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.gameId = unifyUserInfo.getGame_info().getGame_id();
                                        userInfo.openId = unifyUserInfo.getOpenId();
                                        userInfo.sessionId = unifyUserInfo.getSessionId();
                                        userInfo.pidChangeWithLogin = unifyUserInfo.getAccount_info().getPidChangeWithLogin();
                                        userInfo.wxOpenId = unifyUserInfo.account_info.getWxOpenId();
                                        userInfo.wxUnionId = unifyUserInfo.account_info.getUnionid();
                                        // An empty or null mobile leaves mobile unset and
                                        // hasMobile at its UserInfo default. Any non-empty mobile
                                        // sets hasMobile to 1.
                                        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getMobile())) {
                                            userInfo.mobile = unifyUserInfo.account_info.getMobile();
                                            userInfo.hasMobile = 1;
                                        }
                                        // The remaining fields follow the same rule: an empty
                                        // string from account_info keeps the UserInfo default
                                        // rather than overwriting it.
                                        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getBind())) {
                                            userInfo.hasBind = unifyUserInfo.account_info.getBind();
                                        }
                                        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getNick_name())) {
                                            userInfo.nickName = unifyUserInfo.account_info.getNick_name();
                                        }

                                        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getAvatar_url())) {
                                            userInfo.avatarUrl = unifyUserInfo.account_info.getAvatar_url();
                                        }

                                        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getGender())) {
                                            userInfo.gender = unifyUserInfo.account_info.getGender();
                                        }

                                        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getPlayer_id())) {
                                            userInfo.playerId = unifyUserInfo.account_info.getPlayer_id();
                                        }

                                        LogUtil.e(IdsZenvidex.TAG,
                                                "loign success");
                                        IdsZenvidex.mLoginListener.onSuccess(userInfo);
                                    }
                                } else if (result.getStatus() == PluginResult.Status.CANCEL) {
                                    LogUtil.e(IdsZenvidex.TAG,
                                            "loign CANCEL");
                                    IdsZenvidex.mLoginListener.onCancel();
                                } else if (result.getStatus() == PluginResult.Status.ERROR) {
                                    LogUtil.e(IdsZenvidex.TAG,
                                            "loign ERROR" + result.getRawMessage());
                                    // The raw message is cast to String, so an ERROR result must
                                    // carry a String or null here.
                                    IdsZenvidex.mLoginListener.onFailed(-1, (String) result.getRawMessage());
                                } else {
                                    // Any status other than OK, CANCEL and ERROR, WAIT for
                                    // example, is reported as a logout.
                                    LogUtil.e(IdsZenvidex.TAG,
                                            "loign result.getRawMessage()" + result.getRawMessage());
                                    IdsZenvidex.mLoginListener.onLogout();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
