/*
 * Dismiss callback attached to every dialog FastSuccessDialog builds. Its handler body is empty,
 * so closing a dialog triggers no extra work.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final FastSuccessDialog owner;

	DismissListener(FastSuccessDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
