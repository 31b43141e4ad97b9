/*
 * Handles both outcomes of the charge-center exit prompt. Each writes status and endTime into a
 * shared JsonObject, sends it as an exitView custom event and dismisses dialogs. Confirm (status
 * 0, point "1") acts only while centerDialog is set and also closes the static charge and shared
 * dialogs if they are showing. Cancel (status 1, point "2") always logs and closes only the center
 * dialog.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonObject;
import com.zalrivio.lib.statistics.Count;
import com.miriren.android.DskyDlogPlugin;

/**
 * Exit callback from the charge center dialog.
 * <p>
 * Records exit analytics (end time, status) and, on confirmed exit,
 * dismisses the center dialog and any charge dialogs still showing.
 */
final class ExitEventListener implements ChargeExitCallback {
	final PaymentFragment fragment;
	final JsonObject eventParams;
	ExitEventListener(PaymentFragment f, JsonObject eventParams) {
		fragment = f;
		this.eventParams = eventParams;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.ChargeExitCallback#onExitConfirmed()
	 */
	@Override
	public void onExitConfirmed() {
		if (fragment.centerDialog != null) {
			Count.onActionReportEventOne("",
					Count.DSKY_SDK_CLOSE_CHARGE_CENTER,
					"");
			// addProperty replaces an existing member, so repeated exits overwrite status and
			// endTime instead of adding keys.
			eventParams.addProperty(
					"status", 0);
			eventParams.addProperty(
					"endTime",
					System.currentTimeMillis());
			DskyDlogPlugin.CustomEventPoint(
					"jh_event_id_exitView_point",
					"exitView", "1",
					null);
			DskyDlogPlugin.CustomEvent(
					"jh_event_id_exitViewnew",
					"exitView",
					eventParams.toString());
			fragment.centerDialog.dismiss();
			if (PaymentFragment.chargeDialog != null && PaymentFragment.chargeDialog.isShowing()) {
				PaymentFragment.chargeDialog.dismiss();
			}
			if (PaymentFragment.sharedDialog != null && PaymentFragment.sharedDialog.isShowing()) {
				PaymentFragment.sharedDialog.dismiss();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.ChargeExitCallback#onExitCancelled()
	 */
	@Override
	public void onExitCancelled() {
		eventParams.addProperty(
				"status", 1);
		eventParams.addProperty(
				"endTime", System.currentTimeMillis());
		DskyDlogPlugin.CustomEvent(
				"jh_event_id_exitViewnew",
				"exitView",
				eventParams.toString());
		DskyDlogPlugin.CustomEventPoint(
				"jh_event_id_exitView_point",
				"exitView", "2", null);
		// Events are sent even when no center dialog exists; only the dismissal is guarded.
		if (fragment.centerDialog != null) {
			fragment.centerDialog.dismiss();
		}
	}
}
