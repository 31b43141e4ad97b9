package com.ixlavik.zenvidex.usernoui.bean;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

/**
 * 当前登录的账号：联合登录会话的 token、secret 与登录方式（登出后为空）
 */
public class Account {

    public final String token;
    public final String tokenSecret;
    public final int loginType;

    public Account(String token, String tokenSecret, int loginType) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.loginType = loginType;
    }

    /**
     * 取当前登录的账号，未登录时返回null
     */
    public static Account current(Context context) {
        String token = UnifyLoginCache.get().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new Account(token, UnifyLoginCache.get().getTokenSecret(), new UserHelper(context).getLastLoginType());
    }
}
