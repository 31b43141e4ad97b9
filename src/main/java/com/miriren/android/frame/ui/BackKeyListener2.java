package com.miriren.android.frame.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Back-key listener for dialogs.
 * <p>
 * Checks transaction success status and triggers the exit confirmation
 * dialog when the back key is released.
 */
final class BackKeyListener2 implements DialogInterface.OnKeyListener {
	final PaymentFragment fragment;
	BackKeyListener2(PaymentFragment f) {fragment=f;}

		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
		 */
	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int keycode,
			KeyEvent paramKeyEvent) {
		// Closes the loading dialog on every key event, even when the key is then left to the
		// dialog.
		fragment.closeLoadingDialog();
		Log.d("IxlavikActivity", keycode+",isChangeOk:"+fragment.transactionSucceeded);
		// After a successful transaction back is not intercepted, so the dialog handles it
		// normally.
		if (fragment.transactionSucceeded) {//购买成功!!!!
			return false;
		}
		// Only the release of back opens the exit dialog and consumes the key. Down events fall
		// through.
		if (keycode == KeyEvent.KEYCODE_BACK
				&& paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
			fragment.showExitDialog();
			return true;
		}
		return false;
	}
}
