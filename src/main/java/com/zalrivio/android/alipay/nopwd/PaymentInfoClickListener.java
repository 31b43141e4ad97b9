package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;

final class PaymentInfoClickListener implements View.OnClickListener {
	final AlipayFastDialog owner;
	final Context context;

	PaymentInfoClickListener(AlipayFastDialog fastDialog, Context context) {
		this.owner = fastDialog;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		DialogFactory.getInstance().createDialog(this.context).show();
	}

}
