/*
 * IdsZenvidexCallBack counterpart of IdsZenvidexClosure24 for the phone-binding step. onSucceeded
 * starts the payment again according to paymentType and reports PhoneBind_sucess with 0. onFailed
 * ends the payment with listener.onFailed code 1 and a fixed message. The failure is reported with
 * 2, the value IdsZenvidexClosure24 uses for cancel.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.Map;

final class IdsZenvidexClosure25 extends IdsZenvidex.IdsZenvidexCallBack {
    final IdsZenvidex.ChargeListener listener;
    final int paymentType;
    final Activity activity;
    final Map map;

    IdsZenvidexClosure25(IdsZenvidex.ChargeListener listener, int paymentType, Activity activity, Map map) {
        this.listener = listener;
        this.paymentType = paymentType;
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void onFailed(String message) {
        LogUtil.d(IdsZenvidex.TAG, "showBindPhone error :" + message);
        // Used without a null check, so listener must be set.
        listener.onFailed(1, "支付失败");
        IdsZenvidex.dlogReport("PhoneBind_BeforePay", "PhoneBind_fail", "2");
    }

    @Override
    public final void onSucceeded(String message) {
        LogUtil.d(IdsZenvidex.TAG, "showBindPhone onSucceed ==> " + message);
        // 0 re-runs IdsZenvidex.charge; any other value re-runs startPayByMethodId with the same
        // map and listener.
        if (this.paymentType == 0) {
            IdsZenvidex.charge(this.activity, this.map, this.listener);
        } else {
            IdsZenvidex.startPayByMethodId(activity, this.map, this.listener);
        }
        IdsZenvidex.dlogReport("PhoneBind_BeforePay", "PhoneBind_sucess", "0");
    }
}
