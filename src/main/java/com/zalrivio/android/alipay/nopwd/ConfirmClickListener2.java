package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
	final AlipayFastDialog owner;
	final AlipayFastDialog.Callback2 callback;

	ConfirmClickListener2(AlipayFastDialog fastDialog,
			AlipayFastDialog.Callback2 callback) {
		this.owner = fastDialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		this.callback.onConfirm();
	}
}
