/*
 * Reports a payment with method -1, the amount captured at construction and the current
 * selectedCoupon.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class NoCouponClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;
    final float amount;

    @Override
    public final void onClick(View view)
    {
        // paymentCallback must already be set, as it is not checked before the call.
        chargeCenterDialog.paymentCallback.onPaymentSelected(-1, amount, chargeCenterDialog.selectedCoupon);
    }

    NoCouponClickListener(ChargeCenterDialog chargecenterdialog, float f)
    {
        chargeCenterDialog = chargecenterdialog;
        amount = f;
    }
}
