package com.zalrivio.android.alipay.nopwd.async;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 用短信验证码（ack_no）确认签约申请（apply_id），应答为签约状态。
 */
public final class SignVerifyRequest {

    private static SignVerifyRequest instance;

    private SignVerifyRequest() {
    }

    public static synchronized SignVerifyRequest getInstance() {
        if (instance == null) {
            instance = new SignVerifyRequest();
        }
        return instance;
    }

    public void request(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "alipay/signVerify", params, 1118464, MiriRenPayment.class, callback);
    }
}
