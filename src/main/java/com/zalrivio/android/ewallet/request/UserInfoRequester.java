package com.zalrivio.android.ewallet.request;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 电子钱包的用户信息（余额），应答为签名的data、sign。
 */
public final class UserInfoRequester {

    private static UserInfoRequester instance;

    private UserInfoRequester() {
    }

    public static synchronized UserInfoRequester getInstance() {
        if (instance == null) {
            instance = new UserInfoRequester();
        }
        return instance;
    }

    public void request(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "ewallet/userInfo", params, 1118464, MiriRenPayment.class, callback);
    }
}
