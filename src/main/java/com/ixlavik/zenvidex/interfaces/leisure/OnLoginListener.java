package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

/**
 * 用户登录成功后需要通知的插件
 */
public interface OnLoginListener {

    void onUserLoggedIn(Activity activity);
}
