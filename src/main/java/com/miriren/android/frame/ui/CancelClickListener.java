package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.view.View;

import com.zalrivio.lib.statistics.Count;

/**
 * Click listener for the activities dialog's "Cancel" button.
 * <p>
 * Cancels the dialog and reports the cancellation analytics event.
 */
final class CancelClickListener implements View.OnClickListener {
	final PaymentFragment fragment;
	final Dialog dialog;
	CancelClickListener(PaymentFragment f, Dialog dialog) {
		fragment = f;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		// Cancelling rather than dismissing also runs any cancel listener set on the dialog.
		dialog.cancel();
		// Reports the fragment's current method id, not a value taken from this dialog.
		Count.onActionReportEventOne(fragment.payBean.productId,
				Count.DSKY_SDK_ACTIVITIES_CLICK_CANCEL, String.valueOf(fragment.methodId));
	}
}
