/*
 * Treats every dismissal of the dialog it is attached to as a cancelled payment. It calls
 * onPaymentCancel when a paymentCallback has been set and does nothing otherwise.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnDismissListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        if (chargeCenterDialog.paymentCallback != null)
            chargeCenterDialog.paymentCallback.onPaymentCancel();
    }

    DismissListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
