/*
 * Click handler that forwards each tap to the supplied PayBuyDialogHelper.Callback2 by calling
 * onConfirm; in FastPayCallback, that starts order creation.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
	final PayBuyDialogHelper owner;
	final PayBuyDialogHelper.Callback2 callback;

	ConfirmClickListener2(PayBuyDialogHelper fastDialog,
			PayBuyDialogHelper.Callback2 callback) {
		this.owner = fastDialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		this.callback.onConfirm();
	}
}
