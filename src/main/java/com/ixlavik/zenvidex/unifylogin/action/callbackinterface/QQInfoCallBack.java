package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * QQ用户信息回调，成功时为用户信息json
 */
public interface QQInfoCallBack {
    void onSuccess(String json);

    void onFail(String msg);
}
