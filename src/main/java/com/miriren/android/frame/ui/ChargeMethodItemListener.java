/*
 * When a payment method in the grid is tapped, refreshes that method's amount from the amount view
 * and reports the method, amount and selected coupon to paymentCallback. The tap position indexes
 * the static chargeMethods list. The flag alipayFastChecked, set by FastPayCheckedListener,
 * decides whether identifier 31 is reported as 157.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.miriren.android.frame.bean.ChargeMethod;

final class ChargeMethodItemListener implements android.widget.AdapterView.OnItemClickListener {

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Taps are ignored until both the callback and the method list exist.
        if (chargeCenterDialog.paymentCallback != null && ChargeCenterDialog.chargeMethods != null)
        {
            ChargeMethod chargemethod = (ChargeMethod)ChargeCenterDialog.chargeMethods.get(i);
            ChargeMethod chargemethod1 = (ChargeMethod)ChargeCenterDialog.chargeMethods.get(i);
            // The parsed amount overwrites default_value on the shared list entry, so it stays
            // changed for later taps and for any other reader of chargeMethods.
            chargemethod.default_value = chargeCenterDialog.parseAmount(chargemethod1.default_value, chargeCenterDialog.amountView);
            // Alipay fast pay is requested under its own identifier
            if (chargeCenterDialog.alipayFastChecked && ((ChargeMethod)ChargeCenterDialog.chargeMethods.get(i)).identifier == 31)
            {
                chargeCenterDialog.paymentCallback.onPaymentSelected(157, ((ChargeMethod)ChargeCenterDialog.chargeMethods.get(i)).default_value, chargeCenterDialog.selectedCoupon);
                return;
            }
            chargeCenterDialog.paymentCallback.onPaymentSelected(((ChargeMethod)ChargeCenterDialog.chargeMethods.get(i)).identifier, ((ChargeMethod)ChargeCenterDialog.chargeMethods.get(i)).default_value, chargeCenterDialog.selectedCoupon);
        }
    }

    ChargeMethodItemListener(ChargeCenterDialog chargecenterdialog)
    {
        chargeCenterDialog = chargecenterdialog;
    }
}
