/*
 * Click handler whose onClick is empty, so the view it is attached to takes taps without any
 * action.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final PayBuyDialogHelper owner;

	NoopClickListener(PayBuyDialogHelper fastDialog) {
		this.owner = fastDialog;
	}

	@Override
	public void onClick(View view) {
		
	}
}
