/*
 * Click listener that ExitDialogBuilder's code-built button bar puts on its cancel button; each
 * click only calls the callback's onExitCancelled and touches no view or dialog itself.
 */
package com.miriren.android.frame.ui.dialog;

import android.view.View;

import com.miriren.android.frame.ui.ChargeExitCallback;

final class ExitCancelButtonListener implements View.OnClickListener {
    final ExitDialogBuilder owner;
    final ChargeExitCallback callback;

    ExitCancelButtonListener(final ExitDialogBuilder owner, final ChargeExitCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {

        callback.onExitCancelled();
    }
}
