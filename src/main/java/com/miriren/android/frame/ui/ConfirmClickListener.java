package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.view.View;

import com.zalrivio.lib.statistics.Count;

/**
 * Click listener for the activities dialog's "OK" button.
 * <p>
 * Cancels the dialog, starts the payment with method 1009 and
 * reports the click analytics event.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final PaymentFragment fragment;
	final Dialog dialog;
	ConfirmClickListener(PaymentFragment f, Dialog dialog) {
		fragment = f;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		// The dialog is cancelled before the payment starts.
		dialog.cancel();
		// Always pays with method 1009. fragment.methodId is used only in the report below.
		fragment.payWithMethod(1009, fragment.payBean);
		Count.onActionReportEventOne(fragment.payBean.productId,
				Count.DSKY_SDK_ACTIVITIES_CLICK_OK, String.valueOf(fragment.methodId));
	}
}
