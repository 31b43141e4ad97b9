package com.miriren.android.frame.ui;

import android.content.DialogInterface;

import com.zalrivio.lib.plugin.PluginResult;

final class NegativeCancelListener
implements DialogInterface.OnClickListener {
    final PaymentFragment fragment;

    NegativeCancelListener(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (!this.fragment.finished) {
            PaymentFragment.access$9600(this.fragment, new PluginResult(PluginResult.Status.CANCEL));
        }
    }
}
