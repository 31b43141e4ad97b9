package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * 微信、QQ授权是否已返回结果
 */
public interface WechatAndQQstatusCallback {
    void onSuccess();

    void onFail();
}
