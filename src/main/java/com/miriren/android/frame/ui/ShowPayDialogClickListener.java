/*
 * On every click, shows the dialog returned by createHelpDialog for the owning dialog's activity,
 * the same as ShowDialogClickListener2.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ShowPayDialogClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        ChargeCenterDialog.createHelpDialog(chargeCenterDialog.activity).show();
    }

    ShowPayDialogClickListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
