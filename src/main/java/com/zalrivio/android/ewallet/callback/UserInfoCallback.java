package com.zalrivio.android.ewallet.callback;

import com.zalrivio.android.ewallet.bean.UserInfo;

/**
 * 取到电子钱包的用户信息。
 */
public interface UserInfoCallback {

    void onUserInfo(UserInfo userInfo);
}
