/*
 * Handles the get-PIN click. It creates a countdown on the button and checks the entered account.
 * If the account passes, it starts the countdown and asks the callback to send a PIN. A
 * phone-number account is sent on its own, while an account containing "@" also needs the dialog's
 * phoneNum. Each failed check cancels the countdown and shows a failed dialog with the matching
 * resource text.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

final class GetPinClickListener implements View.OnClickListener {

	final AgreementSignDialog dialog;
	final Button button;
	final Context context;
	final AgreementSignDialog.AgreementCallback action;
	
	GetPinClickListener(AgreementSignDialog d, Button b, Context c, AgreementSignDialog.AgreementCallback a){
		dialog = d;
		button = b;
		context = c;
		action = a;
	}
	
	@Override
	public final void onClick(View v) {
		// Each click replaces any earlier PinCountdown with a new one running 60000 ms in 1000 ms
		// ticks; it only counts down once start is called in a success branch.
		dialog.timer = dialog.new PinCountdown(60000L,
				1000L, button);
		AgreementSignDialog.startCountdown(dialog);
		if (dialog.account == null
				|| TextUtils.isEmpty(dialog.account)) {
			if (dialog.timer != null) {
				dialog.timer.cancel();
			}
			String errText = AgreementSignDialog.resources
					.getString("alipay_agreenment_accountnull");
			LogUtil.d("AgreenmentSignDialog",
					"errText:" + errText);
			Dialog fdialog = FailedDialogHelper
					.getInstance().createFailedDialog(context,
							errText);
			fdialog.show();
		} else if (ContextUtil.isMobileNO(dialog.account)) {
			dialog.timer.start();
			// For a phone account the second argument is empty; the email branch passes phoneNum
			// first and the account second.
			action.onResult(dialog.account, "");

		} else if (dialog.account.contains("@")) {
			if (dialog.phoneNum == null
					|| TextUtils.isEmpty(dialog.phoneNum)) {
				if (dialog.timer != null) {
					dialog.timer.cancel();
				}
				String errText = AgreementSignDialog.resources
						.getString("alipay_agreenment_phonenumnull");
				Dialog fdialog = FailedDialogHelper
						.getInstance().createFailedDialog(context,
								errText);
				fdialog.show();
			} else {
				dialog.timer.start();
				action.onResult(dialog.phoneNum,
						dialog.account);
			}
		} else {
			if (dialog.timer != null) {
				dialog.timer.cancel();
			}
			String errText = AgreementSignDialog.resources
					.getString("alipay_agreenment_account_not_effective");
			Dialog fdialog = FailedDialogHelper.getInstance()
					.createFailedDialog(context, errText);
			fdialog.show();
		}
	}

}
