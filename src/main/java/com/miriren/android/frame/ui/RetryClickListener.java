/*
 * Any click opens the exit prompt through showExitDialog on the owning dialog; the clicked view
 * and its state are not used.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class RetryClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
        chargeCenterDialog.showExitDialog();
    }

    RetryClickListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
