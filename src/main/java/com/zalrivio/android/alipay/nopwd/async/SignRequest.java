package com.zalrivio.android.alipay.nopwd.async;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 用手机号（和支付宝账号）申请签订免密协议，应答为签约状态（需要短信确认时有确认号、申请号和手机号）。
 */
public final class SignRequest {

    private static SignRequest instance;

    private SignRequest() {
    }

    public static synchronized SignRequest getInstance() {
        if (instance == null) {
            instance = new SignRequest();
        }
        return instance;
    }

    public void request(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "alipay/sign", params, 1118464, MiriRenPayment.class, callback);
    }
}
