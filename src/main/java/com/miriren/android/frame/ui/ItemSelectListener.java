/*
 * Records the tapped row position as selectedIndex and calls notifyDataSetChanged on
 * paymentAdapter so its rows are redrawn against the new selection; no payment is started here.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements android.widget.AdapterView.OnItemClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        chargeCenterDialog.selectedIndex = i;
        chargeCenterDialog.paymentAdapter.notifyDataSetChanged();
    }

    ItemSelectListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
