/*
 * Click handler for the agreement screen's back button; it dismisses whichever dialog the owning
 * helper created last.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class AgreementCloseListener implements View.OnClickListener {
	final AgreementDialogHelper owner;

	AgreementCloseListener(AgreementDialogHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onClick(View view) {
		this.owner.dialog.dismiss();
	}

}
