/*
 * Opens the agreement text when clicked: each click asks the shared AgreementDialogHelper to build
 * a new dialog on the stored context, then shows it.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class AgreementLinkClickListener implements View.OnClickListener {
	final AgreementSignDialog dialog;
	final Context context;
	
	AgreementLinkClickListener(AgreementSignDialog d, Context c){
		dialog = d;
		context = c;
	}

	@Override
	public final void onClick(View v) {
		Dialog agreementdialog = AgreementDialogHelper
				.getInstance().createAgreementDialog(context);
		agreementdialog.show();
	}
}
