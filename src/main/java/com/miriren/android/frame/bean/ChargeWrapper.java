package com.miriren.android.frame.bean;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值信息（网游充值中心，服务器下发）：可用的支付方式、各方式的折扣、乐豆余额（"-1"为没有）和公告。
 * 最近一次取到的保存在{@link #chargeWrapper}。
 */
public class ChargeWrapper {

    private static final String TAG = "ChargeWrapper";

    public static ChargeWrapper chargeWrapper;

    public ArrayList<ChargeMethod> result;
    public HashMap<String, String> discount = new HashMap<String, String>();
    public String balance = "-1";
    public String noticeTitle;
    public String noticeContent;

    public interface ChargeWrapperCallback {
        void onSuccess(ChargeWrapper chargeWrapper);

        void onError();
    }

    /**
     * 向服务器取充值信息，结果在主线程回调。
     */
    public static void requestChargeInfo(final ChargeWrapperCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("game_id", IdsZenvidexCache.get().get("game_id"));
        params.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/charge_info", params, 0x100101,
                ChargeWrapper.class, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        chargeWrapper = (ChargeWrapper) result;
                        if (chargeWrapper.result == null) {
                            chargeWrapper.result = new ArrayList<ChargeMethod>();
                        }
                        callback.onSuccess(chargeWrapper);
                    }

                    @Override
                    public void onFail(ServerError error) {
                        LogUtil.e(TAG, "requestChargeInfo: " + error);
                        callback.onError();
                    }
                });
    }
}
