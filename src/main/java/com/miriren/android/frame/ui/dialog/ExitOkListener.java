/*
 * Click listener that ExitDialogBuilder puts on the inflated layout's confirm button, in
 * createExitView and bindButtons; each click only calls the callback's onExitConfirmed, sharing
 * its callback with the cancel button.
 */
package com.miriren.android.frame.ui.dialog;

import android.view.View;

import com.miriren.android.frame.ui.ChargeExitCallback;

@SuppressWarnings("FieldCanBeLocal")
final class ExitOkListener implements View.OnClickListener {

    final ExitDialogBuilder owner;
    final ChargeExitCallback callback;

    ExitOkListener(final ExitDialogBuilder owner,
                   final ChargeExitCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {

            callback.onExitConfirmed();
    }
}
