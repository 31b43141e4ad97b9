/*
 * Dismiss listener for the agreement dialog; on each dismissal it reports one close event through
 * Count.onActionReportEventSingle.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

import com.zalrivio.lib.statistics.Count;

final class AgreementDismissListener implements DialogInterface.OnDismissListener {
	final AgreementDialogHelper owner;

	AgreementDismissListener(AgreementDialogHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		Count.onActionReportEventSingle(Count.ALIPAY_FASTPAY_SHOW_CLOSE);
	}
}
