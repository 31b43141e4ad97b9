/*
 * Mirrors the fast-pay checkbox state into the owning charge center dialog's alipayFastChecked
 * flag, where later payment code can read it, and reports a statistics event only when the box is
 * unchecked.
 */
package com.miriren.android.frame.ui;

import android.widget.CompoundButton;

import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;

final class AlipayFastCheckListener
implements CompoundButton.OnCheckedChangeListener {
    final ChargeCenterDialog.PaymentListAdapter fastPayView;

    AlipayFastCheckListener(ChargeCenterDialog.PaymentListAdapter paymentListAdapter) {
        this.fastPayView = paymentListAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking reports the cancel event before it clears the flag, while checking only sets
        // the flag.
        if (isChecked) {
            this.fastPayView.chargeCenterDialog.alipayFastChecked = true;
        } else {
            Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_CANCLE);
            this.fastPayView.chargeCenterDialog.alipayFastChecked = false;
        }
        LogUtil.d("IxlavikDialog", "===>alipayfast checkbox isChecked:" + isChecked + ",isAipayFastPay:" + this.fastPayView.chargeCenterDialog.alipayFastChecked);
    }
}
