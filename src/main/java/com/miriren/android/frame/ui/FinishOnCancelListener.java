package com.miriren.android.frame.ui;

import android.content.DialogInterface;

/**
 * Dialog cancel listener that finishes the hosting Activity.
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final PaymentFragment fragment;
	FinishOnCancelListener(PaymentFragment f) {fragment=f;}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		// Cancelling the dialog, e.g. with back, finishes the whole hosting activity, not just the
		// dialog.
		fragment.activity.finish();
	}
}
