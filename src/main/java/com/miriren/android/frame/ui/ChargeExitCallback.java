package com.miriren.android.frame.ui;

/**
 * Callback for the user's choice when exiting the charge center:
 * exit confirmed or exit cancelled.
 */
public abstract interface ChargeExitCallback {
    /**
     * Called when the user confirms leaving the charge center.
     */
    public abstract void onExitConfirmed();
    /**
     * Called when the user backs out of exiting.
     */
    public abstract void onExitCancelled();
}
