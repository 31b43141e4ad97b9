package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final AlipayFastDialog owner;

	NoopClickListener(AlipayFastDialog fastDialog) {
		this.owner = fastDialog;
	}

	@Override
	public void onClick(View view) {
		
	}
}
