package com.miriren.android.frame.ui;

import android.widget.PopupWindow;

/**
 * Dismiss listener for the amount popup.
 * <p>
 * Does nothing.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ChargeCenterDialog chargeCenter;
	/**
	 * Dismissing the popup changes no state in the charge center.
	 */
	PopupDismissListener(ChargeCenterDialog f) {chargeCenter=f;}

	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
	}
}
