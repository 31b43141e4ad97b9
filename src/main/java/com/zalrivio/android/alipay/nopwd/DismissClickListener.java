/*
 * Click listener that dismisses the inner dialog of its AlipayUnsignDialog, the same as
 * CloseClickListener.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final AlipayUnsignDialog dialog;

	DismissClickListener(final AlipayUnsignDialog dia) {
		this.dialog = dia;
	}

	@Override
	public final void onClick(final View v) {
		this.dialog.dialog.dismiss();
	}
}
