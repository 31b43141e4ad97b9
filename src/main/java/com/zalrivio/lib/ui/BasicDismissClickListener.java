package com.zalrivio.lib.ui;

import android.view.View;

/**
 * Dismisses the dialog, then forwards the click to its close listener.
 */
final class BasicDismissClickListener implements android.view.View.OnClickListener {

    final BasicDialog dialog;

    BasicDismissClickListener(BasicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // dismiss() runs before the listener either way. With no closeListener set, the click only
        // dismisses.
        if (dialog.closeListener != null) {
            dialog.closeListener.onClick(v);
        }
    }
}
