package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final AlipayFastDialog owner;
	final AlipayFastDialog.Callback2 callback;

	CancelClickListener(AlipayFastDialog fastDialog, AlipayFastDialog.Callback2 callback) {
		this.owner = fastDialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		this.callback.onCancel();
	}
}
