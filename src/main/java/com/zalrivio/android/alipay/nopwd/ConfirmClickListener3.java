/*
 * Click handler for the confirm text in the payment-success dialog. It closes the owner's current
 * dialog and then reports the confirmation to the caller's listener.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

/**
 * Holds the owner and the listener passed in when the title bar is built, and reads both only when
 * a click arrives.
 */
final class ConfirmClickListener3 implements View.OnClickListener {
	final FastSuccessDialog owner;
	final FastSuccessDialog.ConfirmListener listener;
	
	ConfirmClickListener3(FastSuccessDialog owner, FastSuccessDialog.ConfirmListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		// Reads owner.dialog at click time, not when this handler is built, so it closes whichever
		// dialog the shared owner holds at that moment. Dismissing runs before onConfirm, so the
		// callback sees a dialog that is already closing.
		owner.dialog.dismiss();
		this.listener.onConfirm();
	}
}
