/*
 * Copies the tapped popup entry's text, prefixed with one space, into the target TextView and
 * closes the popup.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.TextView;

final class SelectedTextClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;
    final TextView textView;

    @Override
    public final void onClick(View view)
    {
        // The clicked view must be a TextView, as it is cast without a check.
        textView.setText((new StringBuilder()).append(" ").append(((TextView)view).getText().toString()).toString());
        if (chargeCenterDialog.popupWindow != null)
        {
            chargeCenterDialog.popupWindow.dismiss();
            // Nulling the field marks the popup closed for later checks.
            chargeCenterDialog.popupWindow = null;
        }
    }

    SelectedTextClickListener(ChargeCenterDialog chargecenterdialog, TextView textview)
    {
        chargeCenterDialog = chargecenterdialog;
        textView = textview;
    }
}
