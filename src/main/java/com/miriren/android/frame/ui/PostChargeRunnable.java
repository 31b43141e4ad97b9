package com.miriren.android.frame.ui;

import com.miriren.android.frame.methodcontrol.MethodControl;

/**
 * Resets the MethodControl state, records the fragment's current method id,
 * then shows the select center.
 */
 final class PostChargeRunnable implements Runnable {
	final PaymentFragment fragment;
	PostChargeRunnable(PaymentFragment f) {
		fragment = f;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// State is reset before the mark, so the mark of fragment.methodId survives. The select
		// center is shown last.
		MethodControl.resetState();
		MethodControl.markFastPayUsed(fragment.methodId);
		fragment.showSelectCenter();
	}
}
