package com.miriren.android.frame.ui;

import android.view.View;

/**
 * Cancel-button click listener for {@link PaySelectDialog}.
 * <p>
 * Delegates to the {@link PaySelectDialog.SelectListener#onCancel()}
 * callback.
 */
final class SelectButtonListener implements View.OnClickListener {
	final PaySelectDialog selectDialog;
	final PaySelectDialog.SelectListener listener;
	SelectButtonListener(PaySelectDialog f, PaySelectDialog.SelectListener l) {
		selectDialog = f;
		listener = l;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// listener must be non-null. The dialog itself is not dismissed here.
		listener.onCancel();
	}
}
