package com.ixlavik.zenvidex.plugin.weixin;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微信登录：向微信申请授权码，再用授权码向微信开放平台换取 access_token 和 openid。
 * 结果 {"openid", "openkey"(access_token), "unionid"} 交给 login 的回调。
 */
public class WeixinLogin {
    private static final String TAG = "WeixinLogin";
    private static final String API_URL = "https://api.weixin.qq.com/sns/";
    private static final String DEFAULT_SCOPE = "snsapi_userinfo";

    private static WeixinLogin sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private PluginResultHandler mLoginHandler;
    private String mState;
    private String mAccessToken;
    private String mOpenId;

    public static synchronized WeixinLogin getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinLogin();
        }
        return sInstance;
    }

    void login(IWXAPI api, String scope, PluginResultHandler handler) {
        LogUtil.d(TAG, "login scope=" + scope);
        if (!api.isWXAppInstalled()) {
            WeixinPlugin.result(handler, PluginResult.Status.ERROR, "ledou_install_weixin_app");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope == null ? DEFAULT_SCOPE : scope;
        req.state = UUID.randomUUID().toString();
        synchronized (this) {
            mLoginHandler = handler;
            mState = req.state;
        }
        if (!api.sendReq(req)) {
            synchronized (this) {
                mLoginHandler = null;
            }
            WeixinPlugin.result(handler, PluginResult.Status.ERROR, "weixin_share_status_comman_error");
        }
    }

    /**
     * 微信返回的授权结果（游戏的 WXEntryActivity）
     */
    public void onSendAuthResp(SendAuth.Resp resp) {
        final PluginResultHandler handler;
        String state;
        synchronized (this) {
            handler = mLoginHandler;
            state = mState;
            mLoginHandler = null;
        }
        LogUtil.d(TAG, "onSendAuthResp errCode=" + resp.errCode);
        if (handler == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            WeixinPlugin.result(handler, PluginResult.Status.CANCEL, "weixin_share_status_cancel");
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || state == null || !state.equals(resp.state)) {
            WeixinPlugin.result(handler, PluginResult.Status.ERROR, "weixin_share_status_denied");
            return;
        }
        HttpUrl url = HttpUrl.parse(API_URL + "oauth2/access_token").newBuilder()
                .addQueryParameter("appid", (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID"))
                .addQueryParameter("secret", (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_KEY"))
                .addQueryParameter("code", resp.code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        request(url, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() != PluginResult.Status.OK) {
                    handler.onHandlePluginResult(result);
                    return;
                }
                try {
                    JSONObject token = new JSONObject(result.getMessage());
                    JSONObject login = new JSONObject();
                    synchronized (WeixinLogin.this) {
                        mAccessToken = token.getString("access_token");
                        mOpenId = token.getString("openid");
                        login.put("openid", mOpenId);
                        login.put("openkey", mAccessToken);
                        login.put("unionid", token.optString("unionid"));
                    }
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, login.toString()));
                } catch (Exception e) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    /**
     * 登录后的微信用户信息（微信返回的JSON）
     */
    void getUserInfo(PluginResultHandler handler) {
        String token;
        String openId;
        synchronized (this) {
            token = mAccessToken;
            openId = mOpenId;
        }
        if (token == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "not logged in with wechat"));
            return;
        }
        request(HttpUrl.parse(API_URL + "userinfo").newBuilder()
                .addQueryParameter("access_token", token)
                .addQueryParameter("openid", openId)
                .build(), handler);
    }

    /**
     * 微信开放平台的请求：成功时回调OK和返回的JSON，errcode不为0时ERROR和errmsg
     */
    private void request(HttpUrl url, final PluginResultHandler handler) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("errcode", 0) != 0) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, json.optString("errmsg")));
                    } else {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, body));
                    }
                } catch (Exception e) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "bad wechat response: " + e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
