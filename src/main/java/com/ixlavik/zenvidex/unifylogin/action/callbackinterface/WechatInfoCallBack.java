package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * 微信用户信息回调，成功时为用户信息json
 */
public interface WechatInfoCallBack {
    void onSuccess(String json);

    void onFail(String msg);
}
