package com.miriren.android.frame.ui;

import android.view.View;

/**
 * Click listener in {@link ChargeCenterDialog} that shows the help dialog
 * when tapped.
 */
final class ShowDialogClickListener implements View.OnClickListener {
	final ChargeCenterDialog chargeCenter;
	ShowDialogClickListener(ChargeCenterDialog f) {chargeCenter=f;}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		// A new help dialog is built on every tap. The activity must be non-null.
		ChargeCenterDialog.createHelpDialog(chargeCenter.activity).show();
	}
}
