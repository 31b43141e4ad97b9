/*
 * Dismiss listener with an empty onDismiss, so dismissing the dialog it is attached to runs no
 * extra work.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class PaymentDismissListener implements DialogInterface.OnDismissListener {
	final PayBuyDialogHelper owner;

	PaymentDismissListener(PayBuyDialogHelper fastDialog) {
		this.owner = fastDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

	}
}
