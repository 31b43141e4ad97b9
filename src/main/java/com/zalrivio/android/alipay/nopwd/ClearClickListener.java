/*
 * Handles a click on the clear control by setting the dialog's account input to an empty string.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {

	final AgreementSignDialog dialog;
	
	ClearClickListener(AgreementSignDialog d){
		dialog = d;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.accountInput.setText("");
	}

}
