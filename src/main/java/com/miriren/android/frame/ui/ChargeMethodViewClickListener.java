/*
 * Handles a tap on one entry of the payment-method popup. The tapped view's tag supplies the
 * ChargeMethod, which becomes fastPayMethod, while the header's icon, name and price views are
 * updated and the popup is closed.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriren.android.frame.bean.ChargeMethod;

final class ChargeMethodViewClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;
    final ImageView iconView;
    final TextView nameView;
    final TextView priceView;

    @Override
    public final void onClick(View view)
    {
        // Each entry view must carry its ChargeMethod as its tag, or this cast fails.
        ChargeMethod chargemethod = (ChargeMethod)view.getTag();
        // Both states of the drawable use the same icon name, looked up in selectedIconNames by
        // the identifier of fastPayMethod as it stands at this point.
        iconView.setImageDrawable(chargeCenterDialog.createStateDrawable((String)chargeCenterDialog.selectedIconNames.get(Integer.valueOf(chargeCenterDialog.fastPayMethod.identifier)), (String)chargeCenterDialog.selectedIconNames.get(Integer.valueOf(chargeCenterDialog.fastPayMethod.identifier))));
        nameView.setText(chargemethod.name);
        priceView.setText("");
        chargeCenterDialog.fastPayMethod = chargemethod;
        if (chargeCenterDialog.popupWindow != null)
        {
            chargeCenterDialog.popupWindow.dismiss();
            // Clearing the field stops a second dismiss and shows other code that no popup is
            // open.
            chargeCenterDialog.popupWindow = null;
        }
    }

    ChargeMethodViewClickListener(ChargeCenterDialog chargecenterdialog, ImageView imageview, TextView textview, TextView textview1)
    {
        chargeCenterDialog = chargecenterdialog;
        iconView = imageview;
        nameView = textview;
        priceView = textview1;
    }
}
