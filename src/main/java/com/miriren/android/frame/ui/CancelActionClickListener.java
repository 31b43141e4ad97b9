/*
 * Delegates every click to checkCouponThenPay on the owning ChargeCenterDialog, ignoring which
 * view was clicked and keeping no state of its own.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class CancelActionClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        chargeCenterDialog.checkCouponThenPay();
    }

    CancelActionClickListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
