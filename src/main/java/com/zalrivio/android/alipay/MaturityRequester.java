package com.zalrivio.android.alipay;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 向支付服务器取用户的支付宝画像（XML，is_success为T时有效），取不到时为null。
 */
final class MaturityRequester {

    private MaturityRequester() {
    }

    static String request(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", IdsZenvidexCache.get().get("uid"));
        params.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
        Object response = RequestExecutor.makeBlockRequest("GET", "alipay/user_maturity", params, 0x100101, null);
        return response instanceof String ? (String) response : null;
    }
}
