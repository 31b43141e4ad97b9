/*
 * Click handler that dismisses the dialog and, unless the fragment is already finished, ends the
 * transaction with a CANCEL result, the same as NegativeCancelListener.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

final class PositiveCancelListener
implements DialogInterface.OnClickListener {
    final PaymentFragment fragment;

    PositiveCancelListener(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (!this.fragment.finished) {
            this.fragment.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
        }
    }
}
