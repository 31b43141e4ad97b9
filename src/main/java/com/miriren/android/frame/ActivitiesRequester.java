package com.miriren.android.frame;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

/**
 * 钱包充值活动（app/activities，签名的data/sign），应答为{@link MiriRenPayment}。
 */
public final class ActivitiesRequester {

    private static final ActivitiesRequester INSTANCE = new ActivitiesRequester();

    private ActivitiesRequester() {
    }

    public static ActivitiesRequester getInstance() {
        return INSTANCE;
    }

    public void requestActivities(HashMap<String, Object> params, RequestCallback callback) {
        RequestExecutor.makeRequestInBackground("POST", "app/activities", params, 0x111100, MiriRenPayment.class,
                callback);
    }
}
