package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * QQ授权回调
 */
public interface QQLoginCallBack {
    void onSuccess(String appId, String openId, String accessToken, String pf);

    void onFail(String msg);
}
