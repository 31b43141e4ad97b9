/*
 * Resumes a payment once the phone-binding step answers through a CallBack. On success it starts
 * the payment again, through IdsZenvidex.charge when paymentType is 0 and startPayByMethodId
 * otherwise, and reports PhoneBind_sucess with 0. Failure and cancel both end the payment with
 * listener.onFailed code 1 and a fixed message, and are reported as PhoneBind_fail with 1 and 2.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.Map;

final class IdsZenvidexClosure24 extends IdsZenvidex.CallBack {
    /**
     * 0 selects IdsZenvidex.charge and any other value startPayByMethodId; ChargeResultHandler
     * passes 0.
     */
    final int paymentType;
    final Activity activity;
    final Map map;
    final IdsZenvidex.ChargeListener listener;

    IdsZenvidexClosure24(int paymentType, Activity activity, Map map,
        IdsZenvidex.ChargeListener listener) {
        this.paymentType = paymentType;
        this.activity = activity;
        this.map = map;
        this.listener = listener;

    }

    @Override
    public final void onSucceed() {
        LogUtil.d(IdsZenvidex.TAG, "showBindPhone onSucceed ");
        if (this.paymentType == 0) {
            // The same map and listener go to the new attempt, so its result reaches the original
            // caller.
            IdsZenvidex.charge(this.activity, this.map, this.listener);
        } else {
            IdsZenvidex.startPayByMethodId(activity, this.map, this.listener);
        }
        IdsZenvidex.dlogReport("PhoneBind_BeforePay", "PhoneBind_sucess", "0");
    }

    @Override
    public final void onFailed(String error_msg) {
        LogUtil.d(IdsZenvidex.TAG, "showBindPhone error :" + error_msg);
        // Used without a null check, so listener must be set.
        this.listener.onFailed(1, "支付失败");
        IdsZenvidex.dlogReport("PhoneBind_BeforePay", "PhoneBind_fail", "1");
    }

    @Override
    public final void onCancle(String error_msg) {
        LogUtil.d(IdsZenvidex.TAG, "showBindPhone onCancle :" + error_msg);
        this.listener.onFailed(1, "支付失败");
        IdsZenvidex.dlogReport("PhoneBind_BeforePay", "PhoneBind_fail", "2");
    }
}
