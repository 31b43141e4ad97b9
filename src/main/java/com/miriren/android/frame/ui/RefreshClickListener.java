package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener in {@link ChargeCenterDialog} that shows the amount
 * popup for the given text view when tapped.
 */
final class RefreshClickListener implements View.OnClickListener {
	final ChargeCenterDialog chargeCenter;
	final TextView textView;
	RefreshClickListener(ChargeCenterDialog f, TextView v) {
		chargeCenter = f;
		textView = v;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		// The text view is bound at construction, so each listener opens the popup for its own
		// view.
		chargeCenter.showAmountPopup(textView);
	}
}
