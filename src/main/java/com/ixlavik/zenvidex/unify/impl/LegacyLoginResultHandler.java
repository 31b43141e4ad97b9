package com.ixlavik.zenvidex.unify.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.a.a.y;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.json.data.PluginData;
import com.ixlavik.zenvidex.lib.json.tree.JsonRecord;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import org.json.JSONObject;

/**
 * 旧版账号接口（"user" 插件，UserInterface）的回调：联合登录的登录结果（UnifyUserInfo）转为旧版的登录数据
 * （game_id, open_id, session_id, playerId, has_mobile, has_card, has_third_platform, nick_name, avatar_url, gender），
 * 按调用方读取的形式交出；其余结果原样转交。只等一次结果的调用（once）之后的结果不再转交。
 */
class LegacyLoginResultHandler implements PluginResultHandler {

    /** 登录界面：PluginData */
    static final int PLUGIN_DATA = 0;
    /** 切换账号：y */
    static final int SWITCH_DATA = 1;
    /** 用户中心、账号/手机/自动登录：JsonRecord */
    static final int RECORD = 2;
    /** 用户状态：json文字 */
    static final int TEXT = 3;

    private final PluginResultHandler handler;
    private final int form;
    private final boolean once;
    private boolean answered;

    LegacyLoginResultHandler(PluginResultHandler handler, int form, boolean once) {
        this.handler = handler;
        this.form = form;
        this.once = once;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (handler == null || once && answered) {
            LogUtil.d(UnifyLoginPlugin.TAG, "legacy result not handed on: " + result);
            return;
        }
        answered = true;
        Object raw = result.getRawMessage();
        if (result.getStatus() != PluginResult.Status.OK || !(raw instanceof UnifyUserInfo)) {
            handler.onHandlePluginResult(result);
            return;
        }
        UnifyUserInfo info = (UnifyUserInfo) raw;
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", info.getGame_info().getGame_id());
            json.put("open_id", info.getOpenId());
            json.put("session_id", info.getSessionId());
            json.put("playerId", info.account_info.getPlayer_id());
            json.put("has_mobile", !TextUtils.isEmpty(info.account_info.getMobile()));
            json.put("has_card", !TextUtils.isEmpty(info.account_info.getRead_name()));
            json.put("has_third_platform", !TextUtils.isEmpty(info.account_info.getWxOpenId()) || !TextUtils.isEmpty(info.account_info.getUnionid()));
            json.put("nick_name", info.account_info.getNick_name());
            json.put("avatar_url", info.account_info.getAvatar_url());
            json.put("gender", info.account_info.getGender());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        Object data;
        if (form == PLUGIN_DATA) {
            data = new PluginData(json.toString());
        } else if (form == SWITCH_DATA) {
            data = new y(json);
        } else if (form == RECORD) {
            data = new JsonRecord(json);
        } else {
            data = json.toString();
        }
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, data));
    }
}
