/*
 * Starts a payment with the current fastPayMethod: its identifier, the amount that parseAmount
 * derives from its default_value and amountView, and the selected coupon. Unlike
 * ChargeMethodItemListener, it neither writes the parsed amount back nor remaps identifier 31.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class PayClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        if (chargeCenterDialog.paymentCallback != null)
            chargeCenterDialog.paymentCallback.onPaymentSelected(chargeCenterDialog.fastPayMethod.identifier, chargeCenterDialog.parseAmount(chargeCenterDialog.fastPayMethod.default_value, chargeCenterDialog.amountView), chargeCenterDialog.selectedCoupon);
    }

    PayClickListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
