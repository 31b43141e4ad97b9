package com.miriren.android.frame.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that finishes the hosting Activity.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final PaymentFragment fragment;
	FinishOnClickListener(PaymentFragment f) {fragment=f;}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Any button finishes the activity. Which button was pressed is ignored.
		fragment.activity.finish();
	}
}
