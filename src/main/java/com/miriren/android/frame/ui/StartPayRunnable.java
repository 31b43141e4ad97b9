package com.miriren.android.frame.ui;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

/**
 * Starts the payment through the fragment's plugin with the accumulated
 * pay parameters.
 */
    final class StartPayRunnable implements Runnable {
	final PaymentFragment fragment;
	StartPayRunnable(PaymentFragment f) {
		fragment = f;
	}
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// Uses payParams as they are when this runs, not when it was posted. plugin must be
			// non-null.
			Log.d("IxlavikActivity",
					"startPay ==> " + fragment.payParams.toString());
			fragment.plugin.pay(fragment.payParams, new PayCallback() {
				@Override
				public void finished(PluginResult result) {
					fragment.notifyTransaction(result);
				}
			});
		}
}
