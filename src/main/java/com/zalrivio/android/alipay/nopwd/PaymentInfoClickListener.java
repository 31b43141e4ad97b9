/*
 * Click handler that opens the agreement screen: each tap builds a new agreement dialog from the
 * stored context through the shared helper and shows it.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;

final class PaymentInfoClickListener implements View.OnClickListener {
	final PayBuyDialogHelper owner;
	final Context context;

	PaymentInfoClickListener(PayBuyDialogHelper fastDialog, Context context) {
		this.owner = fastDialog;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		AgreementDialogHelper.getInstance().createAgreementDialog(this.context).show();
	}

}
