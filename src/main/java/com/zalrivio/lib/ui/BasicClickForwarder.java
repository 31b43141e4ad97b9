/*
 * Same pattern as BaseClickForwarder, for BasicDialog: it keeps the dialog and checks backListener
 * on each click, so a listener assigned after construction is still used.
 */
package com.zalrivio.lib.ui;

import android.view.View;

/**
 * Forwards the click to the dialog's back listener.
 */
final class BasicClickForwarder implements android.view.View.OnClickListener {

    final BasicDialog dialog;

    BasicClickForwarder(BasicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.backListener != null) {
            dialog.backListener.onClick(v);
        }
    }
}
