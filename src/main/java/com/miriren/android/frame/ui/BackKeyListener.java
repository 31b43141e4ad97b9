/*
 * Intercepts key presses on the payment dialog. Once the transaction has succeeded, every key
 * passes through untouched; otherwise releasing the back key opens the fragment's exit
 * confirmation instead.
 */
package com.miriren.android.frame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalrivio.lib.utils.LogUtil;

final class BackKeyListener
implements DialogInterface.OnKeyListener {
    final PaymentFragment fragment;

    BackKeyListener(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        LogUtil.d("IxlavikActivity", keyCode + ",isChangeOk:" + this.fragment.transactionSucceeded);
        if (this.fragment.transactionSucceeded) {
            return false;
        }
        // back key released
        if (keyCode == 4 && keyEvent.getAction() == 1) {
            this.fragment.showExitDialog();
            // Returning true consumes the event, so the system does not dismiss the dialog on this
            // key.
            return true;
        }
        return false;
    }
}
