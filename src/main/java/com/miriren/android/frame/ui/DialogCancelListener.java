/*
 * Closes the dialog held in chargeCenterDialog.dialog and clears the field, so that field must be
 * set when the click arrives.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class DialogCancelListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        chargeCenterDialog.dialog.dismiss();
        chargeCenterDialog.dialog = null;
    }

    DialogCancelListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
