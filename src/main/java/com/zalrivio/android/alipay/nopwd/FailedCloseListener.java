/*
 * Click handler for the message dialog's button; it dismisses whichever dialog the owning helper
 * created last.
 */
package com.zalrivio.android.alipay.nopwd;

import android.view.View;

final class FailedCloseListener implements View.OnClickListener {
	final FailedDialogHelper owner;

	FailedCloseListener(FailedDialogHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onClick(View view) {
		this.owner.dialog.dismiss();
	}

}
