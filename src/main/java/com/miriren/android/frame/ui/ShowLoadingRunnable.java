package com.miriren.android.frame.ui;

import android.app.ProgressDialog;

import com.zalrivio.lib.utils.LogUtil;

/**
 * Creates or shows the loading progress dialog.
 * <p>
 * When first created, builds a {@link ProgressDialog} with the supplied
 * waiting message and non-cancelable mode; on subsequent calls
 * simply calls {@link ProgressDialog#show()} on the existing instance.
 */
final class ShowLoadingRunnable implements Runnable {
	final PaymentFragment fragment;
	final String msg;
	ShowLoadingRunnable(PaymentFragment f, String msg) {
		fragment = f;
		this.msg = msg;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// msg is applied only on creation. Later calls reuse the dialog with its first message.
		if(fragment.loadingDialog == null){
			fragment.loadingDialog = new ProgressDialog(fragment.activity);
			fragment.loadingDialog.setMessage(msg);
			// Back cannot close it. Only closeLoadingDialog does.
			fragment.loadingDialog.setCancelable(false);
			try {
				// show() can throw, for example when the activity window is gone. The error is
				// logged and not rethrown.
				fragment.loadingDialog.show();
			} catch (Exception e) {
				LogUtil.d("IxlavikActivity", "mLoadingDialog exception:" + e.getMessage());
			}
		}else{
			try {
				fragment.loadingDialog.show();
			} catch (Exception e) {
				LogUtil.d("IxlavikActivity", "mLoadingDialog exception:" + e.getMessage());
			}
		}
	}
}
