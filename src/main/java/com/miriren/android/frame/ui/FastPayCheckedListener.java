/*
 * Mirrors a grid cell's checkbox into the dialog's alipayFastChecked flag, which
 * ChargeMethodItemListener reads when a method is tapped.
 */
package com.miriren.android.frame.ui;

import android.widget.CompoundButton;

import com.zalrivio.lib.utils.LogUtil;

final class FastPayCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ChargeCenterDialog.MethodGridAdapter adapter;
    /**
     * Identifier of the method whose cell owns the checkbox; only 31 changes the flag, and other
     * identifiers just log.
     */
    final int identifier;

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (identifier == 31)
            if (flag)
                adapter.chargeCenterDialog.alipayFastChecked = true;
            else
                adapter.chargeCenterDialog.alipayFastChecked = false;
        // Logs for every identifier, after any flag change.
        LogUtil.i("IxlavikDialog", (new StringBuilder()).append("onCheckedChanged = ").append(flag).append("  isAipayFastPay  = ").append(adapter.chargeCenterDialog.alipayFastChecked).toString());
    }

    FastPayCheckedListener(ChargeCenterDialog.MethodGridAdapter methodgridadapter, int i)
    {
        adapter = methodgridadapter;
        identifier = i;
    }
}
