/*
 * Turns a dialog cancel into a CANCEL result for the payment fragment, but skips it once the
 * fragment is marked finished, so a finished flow gets no further result.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

final class CancelListener
implements DialogInterface.OnCancelListener {
    final PaymentFragment fragment;

    CancelListener(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (!this.fragment.finished) {
            this.fragment.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
        }
    }
}
