package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.view.View;

final class AgreementCloseListener implements View.OnClickListener {
	final AgreementDialogHelper owner;
	/** The dialog this button closes; the helper's latest one when unset. */
	Dialog dialog;

	AgreementCloseListener(AgreementDialogHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onClick(View view) {
		(this.dialog != null ? this.dialog : this.owner.dialog).dismiss();
	}

}
