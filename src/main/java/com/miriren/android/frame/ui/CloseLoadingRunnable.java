package com.miriren.android.frame.ui;

import android.util.Log;

/**
 * Dismisses the loading progress dialog safely.
 * <p>
 * Dismissal failures are logged. Afterwards the fragment's loading
 * dialog reference is cleared.
 */
final class CloseLoadingRunnable implements Runnable {
	final PaymentFragment fragment;
	CloseLoadingRunnable(PaymentFragment f) {
		fragment = f;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if(fragment.loadingDialog != null){
			// Dismiss can throw. The error is logged and the reference is cleared either way, so
			// the next show builds a new dialog.
			try {
				fragment.loadingDialog.dismiss();
			} catch (Exception e) {
				Log.d("IxlavikActivity", "closeLoadingDialog: " + e.getMessage());
				fragment.loadingDialog = null;
			}
			fragment.loadingDialog = null;
		}
	}
}
