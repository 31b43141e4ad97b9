/*
 * AlertDialog builder that also keeps a reference to the payment fragment and adds no behavior of
 * its own.
 */
package com.miriren.android.frame.ui;

import android.app.AlertDialog;
import android.content.Context;

final class PayDialogBuilder
extends AlertDialog.Builder {
    final PaymentFragment fragment;

    PayDialogBuilder(PaymentFragment paymentFragment, Context context) {
        super(context);
        this.fragment = paymentFragment;
    }
}
