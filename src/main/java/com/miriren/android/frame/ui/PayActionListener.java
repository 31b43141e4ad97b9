package com.miriren.android.frame.ui;

/**
 * Callback for activities loading in the Dsky-specific payment list.
 * <p>
 * Delegates to {@link PaymentFragment#payWithMethod(int, MiriRenBean)} once
 * the activities have been fetched.
 */
 final class PayActionListener implements PaymentFragment.ActivitiesCallback {
	final DskyPaymentSelectListener parent;
	final int methodId;
	PayActionListener(DskyPaymentSelectListener fragment, int methodId) {
		parent = fragment;
		this.methodId = methodId;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentFragment.ActivitiesCallback#onComplete()
	 */
	@Override
	public void onComplete() {
		// Uses the id and bean captured at selection, so the payment matches the choice made
		// before the fetch.
		parent.fragment.payWithMethod(methodId, parent.payBean);
	}
}
