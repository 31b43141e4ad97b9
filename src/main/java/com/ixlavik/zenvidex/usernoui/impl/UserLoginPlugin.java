package com.ixlavik.zenvidex.usernoui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.usernoui.bean.Account;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 无界面登录插件（"noUi"）：不弹界面，账号是联合登录的当前会话，请求发往账号服务端（OAuth签名，401时刷新令牌后重发）。
 * 图形验证码（getVerifyCode），已登录QQ/微信账号的用户信息（getQQWXUserInfo：先核对账号的游戏玩家，再取QQ/微信资料）。
 * 生命周期由联合登录插件自己接收，这里只记录。
 */
public class UserLoginPlugin extends Plugin implements UserLoginInterface {

    private static final String TAG = "UserLoginPlugin";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    Context mContext;

    String gameUid;

    PluginResultHandler mPluginResultHandler;

    @Override
    protected void onInitialize(Context context) {
        mContext = context;
    }

    @Override
    public void socialInit(Activity activity, HashMap<String, Object> params) {
        LogUtil.d(TAG, "socialInit");
        mContext = activity;
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
    }

    /**
     * 图形验证码：OK时为Bitmap
     */
    @Override
    public void getVerifyCode(PluginResultHandler handler) {
        request(UnifyLoginConfig.UNIFYLOGIN_URL + "user/captcha", false, handler);
    }

    /**
     * QQ/微信登录的账号的用户信息：OK时为用户信息json（加上游戏玩家 player_id）
     */
    @Override
    public void getQQWXUserInfo(PluginResultHandler handler) {
        mPluginResultHandler = handler;
        Account account = Account.current(mContext);
        if (account == null) {
            deliver(handler, new PluginResult(PluginResult.Status.ERROR, "请先登录"));
            return;
        }
        LogUtil.d(TAG, "onAccountRetrieveSucceeded checkUid");
        request(UnifyLoginConfig.UNIFYLOGIN_URL + "user/check_uid", true, new UserLoginPlugin$12(this, account));
    }

    /**
     * 取账号QQ/微信的资料（以登录时的授权）
     */
    void requestOpenId(Account account) {
        Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        InfoCallBack callBack = new InfoCallBack();
        if (account.loginType == LoginType.Hqq.getValue()) {
            WechatAndQQHelper.getQQInfo(activity, callBack);
        } else if (account.loginType == LoginType.Hwx.getValue()) {
            WechatAndQQHelper.getWechatInfo(activity, callBack);
        } else {
            callBack.onFail("not a QQ or WeChat account");
        }
    }

    /**
     * 在后台发出请求（UserLoginPlugin$16），应答在主线程交给handler：200时OK（json，验证码为Bitmap），
     * 401且刷新令牌时由刷新后的重发回答，其余为ERROR
     */
    void request(final String url, final boolean refreshToken, final PluginResultHandler handler) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = new UserLoginPlugin$16(UserLoginPlugin.this, url, refreshToken, handler).makeRequest(null);
                if (response.mResponseCode == 401 && refreshToken) {
                    return;
                }
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, getString("server_error"));
                try {
                    byte[] body = Utils.toByteArray(response.mResponseStream);
                    if (response.mResponseCode == 200 && response.contentType != null && response.contentType.startsWith("image/")) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                        result = new PluginResult(PluginResult.Status.OK, bitmap);
                    } else if (response.mResponseCode == 200) {
                        String json = new String(body, "UTF-8");
                        boolean ok = new JSONObject(json).optInt("code", -1) == 0;
                        result = new PluginResult(ok ? PluginResult.Status.OK : PluginResult.Status.ERROR, json);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, url + " failed: " + e);
                }
                deliver(handler, result);
            }
        });
    }

    void deliver(final PluginResultHandler handler, final PluginResult result) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onHandlePluginResult(result);
            }
        });
    }

    /**
     * QQ/微信资料的回调：交给 getQQWXUserInfo 的 handler
     */
    private class InfoCallBack implements QQInfoCallBack, WechatInfoCallBack {

        @Override
        public void onSuccess(String json) {
            try {
                deliver(mPluginResultHandler, new PluginResult(PluginResult.Status.OK,
                        new JSONObject(json).put("player_id", gameUid).toString()));
            } catch (Exception e) {
                onFail(json);
            }
        }

        @Override
        public void onFail(String msg) {
            LogUtil.d(TAG, "requestOpenId fail: " + msg);
            deliver(mPluginResultHandler, new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
