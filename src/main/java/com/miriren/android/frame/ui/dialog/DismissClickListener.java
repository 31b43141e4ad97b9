/*
 * Back-icon click handler: dismisses the owning HelpDialog's current Dialog, then clears that
 * field so it must be set again.
 */
package com.miriren.android.frame.ui.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final HelpDialog owner;

	DismissClickListener(HelpDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View paramView) {
		owner.dialog.dismiss();
		owner.dialog = null;
	}
}
