package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class PaymentDismissListener implements DialogInterface.OnDismissListener {
	final AlipayFastDialog owner;

	PaymentDismissListener(AlipayFastDialog fastDialog) {
		this.owner = fastDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

	}
}
