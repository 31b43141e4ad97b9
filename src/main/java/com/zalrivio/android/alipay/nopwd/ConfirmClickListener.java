/*
 * Handles the confirm click. It reads the PIN field, trims it and stores it on the dialog as
 * accountPin. An empty result shows a failed dialog with a resource text. Any other value goes to
 * the callback's onFailure.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalrivio.lib.utils.LogUtil;

final class ConfirmClickListener implements View.OnClickListener {
	final AgreementSignDialog dialog;
	final AgreementSignDialog.AgreementCallback action;
	final Context context;
	
	
	ConfirmClickListener(AgreementSignDialog d, AgreementSignDialog.AgreementCallback c, Context ct){
		dialog = d;
		action = c;
		context = ct;
		
	}
	
	@Override
	public final void onClick(View v) {
		dialog.accountPin = dialog.pinInput.getText().toString().trim();
		LogUtil.d("AgreenmentSignDialog", "pin length:"
				+ dialog.accountPin.length());
		if (dialog.accountPin == null
				|| TextUtils.isEmpty(dialog.accountPin)) {
			LogUtil.d("AgreenmentSignDialog",
					"\u9A8C\u8BC1\u7801\u4E3A\u7A7A");
			// The timer is null until a countdown has been created, so it is checked before being
			// cancelled.
			if (dialog.timer != null) {
				dialog.timer.cancel();
			}
			String errText = AgreementSignDialog.resources
					.getString("alipay_agreenment_pincodenull");
			Dialog fdialog = FailedDialogHelper
					.getInstance().createFailedDialog(context,
							errText);
			fdialog.show();
		} else {
			action.onFailure(dialog.accountPin);
		}

	}

}
