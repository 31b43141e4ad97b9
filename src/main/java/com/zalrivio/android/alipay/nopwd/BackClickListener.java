/*
 * Handles a click on the back control by calling the callback's onClose, which decides how the
 * agreement dialog is closed.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final AgreementSignDialog dialog;
	final AgreementSignDialog.AgreementCallback action;

	BackClickListener(AgreementSignDialog dialog2, AgreementSignDialog.AgreementCallback action2) {
		dialog = dialog2;
		action = action2;
	}

	@Override
	public final void onClick(View v) {
		action.onClose();
	}

}
