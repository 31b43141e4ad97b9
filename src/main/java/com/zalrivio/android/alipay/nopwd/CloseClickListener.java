/*
 * Click listener that closes the inner dialog of the AlipayUnsignDialog it was built with.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final AlipayUnsignDialog dialog;

	CloseClickListener(final AlipayUnsignDialog alidia) {
		this.dialog = alidia;
	}

	@Override
	public final void onClick(final View v) {
		// Closes the dialog field held by the wrapper, not the wrapper itself.
		this.dialog.dialog.dismiss();
	}
}
