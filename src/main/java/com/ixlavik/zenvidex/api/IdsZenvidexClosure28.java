/*
 * Runnable holding one charge request's activity, parameter map and listener, which starts payment
 * through whichever user plugin is active. With the unified plugin it first asks the unified login
 * interface whether payment is allowed for the given amount.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.Map;

final class IdsZenvidexClosure28 implements Runnable {
    final Activity activity;
    final IdsZenvidex.ChargeListener listener;
    final Map map;

    IdsZenvidexClosure28(IdsZenvidex.ChargeListener chargeListener, Map map, Activity activity) {
        this.listener = chargeListener;
        this.map = map;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PayResultHandler payResultHandler = new PayResultHandler(this);
        // If neither plugin check passes, run does nothing and the listener is never called.
        if (IdsZenvidex.isUserPlugin()) {
            IdsZenvidex.doStartPayByMethodId(this.activity, this.map, payResultHandler);
        } else if (IdsZenvidex.isUnifyUserPlugin()) {
            try {
                PayCheckResultHandler payCheckResultHandler = new PayCheckResultHandler(this, payResultHandler);
                // Parsing "wapMoney" through Float turns "6" into "6.0"; a missing or non-numeric
                // value throws and lands in the catch below.
                IdsZenvidex.getUnifyLoginInterface().checkIsCanPay(this.activity, String.valueOf(Float.valueOf((String) this.map.get("wapMoney"))), payCheckResultHandler);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                // The listener is optional, so a failure is reported with code -1 only when one
                // was supplied.
                if (this.listener != null) {
                    this.listener.onFailed(-1, "pay failed");
                }
            }
        }
    }
}
