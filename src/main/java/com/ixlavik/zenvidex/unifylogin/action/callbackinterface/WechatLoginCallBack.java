package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * 微信授权回调
 */
public interface WechatLoginCallBack {
    void onSuccess(String appId, String openId, String accessToken);

    void onFail(String msg);
}
