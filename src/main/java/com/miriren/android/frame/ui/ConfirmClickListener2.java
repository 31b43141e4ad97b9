/*
 * Opens the coupon selector through showCouponSelector on every click, whichever view was tapped;
 * the class keeps no state besides the dialog.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ConfirmClickListener2 implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        chargeCenterDialog.showCouponSelector();
    }

    ConfirmClickListener2(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
