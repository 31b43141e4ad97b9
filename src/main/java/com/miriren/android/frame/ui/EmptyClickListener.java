/*
 * Does nothing on click, but attaching it still marks the view clickable, so that view absorbs
 * taps.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onClick(View view)
    {
    }

    EmptyClickListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
