/*
 * Receives the outcome of the account switch started by IdsZenvidexClosure69 and reports it
 * through the static mLoginListener of IdsZenvidex. An OK result carrying UnifyUserInfo is copied
 * into a new UserInfo. The required ids are always set, and the optional account fields only when
 * non-empty. CANCEL calls onCancel, ERROR calls onFailed with code -1, and any other status, such
 * as WAIT, calls onLogout.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.TAG;
import static com.ixlavik.zenvidex.api.IdsZenvidex.mLoginListener;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;

class SwitchAccountResultHandler implements PluginResultHandler {
    final IdsZenvidexClosure69 task;

    SwitchAccountResultHandler(IdsZenvidexClosure69 task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // With no listener registered, handling ends here and the switch result is lost.
        if (mLoginListener == null) {
            return;
        }
        if (result.getStatus() == Status.OK) {
            Object object = result.getRawMessage();

            // An OK payload that is not a UnifyUserInfo gives no callback.
            if (object instanceof UnifyUserInfo) {
                final UnifyUserInfo params = (UnifyUserInfo) object;
                UserInfo userInfo = new UserInfo();
                // Game info and account info are dereferenced directly, so a payload lacking
                // either one throws before any listener call.
                userInfo.gameId = params.getGame_info().getGame_id();
                userInfo.openId = params.getOpenId();
                userInfo.sessionId = params.getSessionId();
                userInfo.pidChangeWithLogin = params.getAccount_info().getPidChangeWithLogin();
                // hasMobile becomes 1 only together with a non-empty mobile; otherwise UserInfo
                // keeps its own default for both.
                if (!TextUtils.isEmpty(params.account_info.getMobile())) {
                    userInfo.mobile = params.account_info.getMobile();
                    userInfo.hasMobile = 1;
                }
                if (!TextUtils.isEmpty(params.account_info.getBind())) {
                    userInfo.hasBind = params.account_info.getBind();
                }
                if (!TextUtils.isEmpty(params.account_info.getNick_name())) {
                    userInfo.nickName = params.account_info.getNick_name();
                }
                if (!TextUtils.isEmpty(params.account_info.getAvatar_url())) {
                    userInfo.avatarUrl = params.account_info.getAvatar_url();
                }
                if (!TextUtils.isEmpty(params.account_info.getGender())) {
                    userInfo.gender = params.account_info.getGender();
                }
                if (!TextUtils.isEmpty(params.account_info.getPlayer_id())) {
                    userInfo.playerId = params.account_info.getPlayer_id();
                }
                Log.e(TAG, "loign success");
                mLoginListener.onSuccess(userInfo);
            }
        } else if (result.getStatus() == Status.CANCEL) {
            mLoginListener.onCancel();
        } else if (result.getStatus() == Status.ERROR) {
            // The raw message must be a String or null here, or the cast throws
            // ClassCastException.
            mLoginListener.onFailed(-1, (String) result.getRawMessage());
        } else {
            mLoginListener.onLogout();
        }
    }

}
