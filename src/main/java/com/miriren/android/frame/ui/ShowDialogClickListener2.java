/*
 * On each click, shows whatever dialog the static createHelpDialog builds for the owning dialog's
 * activity, just as ShowPayDialogClickListener does.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ShowDialogClickListener2 implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        ChargeCenterDialog.createHelpDialog(chargeCenterDialog.activity).show();
    }

    ShowDialogClickListener2(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
