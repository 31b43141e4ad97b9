package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/**
 * 登录结果监听
 */
public interface UnifyLoginListener {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String msg);

    void loginout();

    void onCancel();
}
