/*
 * Reacts to the two outcomes of the charge center's exit prompt by logging an exitView event and
 * closing dialogs. Both callbacks write status and endTime into the one JsonObject given at
 * construction, so a later call overwrites those keys and each event also carries any other
 * properties the caller put there. A cancel records status 1 and closes only the prompt. A confirm
 * records status 0, also reports the close through Count, and dismisses PaymentFragment's two
 * static dialogs.
 */
package com.miriren.android.frame.ui;

import com.google.gson.JsonObject;
import com.zalrivio.lib.statistics.Count;
import com.miriren.android.DskyDlogPlugin;

final class ChargeCenterCloseListener implements ChargeExitCallback {

    final ChargeCenterDialog chargeCenterDialog;
    final JsonObject eventParams;

    @Override
    public final void onExitCancelled()
    {
        eventParams.addProperty("status", Integer.valueOf(1));
        eventParams.addProperty("endTime", Long.valueOf(System.currentTimeMillis()));
        DskyDlogPlugin.CustomEvent("jh_event_id_exitViewnew", "exitView", eventParams.toString());
        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "2", null);
        // Dismisses the prompt only if the dialog still holds one.
        if (chargeCenterDialog.exitDialog != null)
            chargeCenterDialog.exitDialog.dismiss();
    }

    @Override
    public final void onExitConfirmed()
    {
        // Nothing is logged or closed unless the exit prompt is still set.
        if (chargeCenterDialog.exitDialog != null)
        {
            Count.onActionReportEventOne("", Count.DSKY_SDK_CLOSE_CHARGE_CENTER, "");
            eventParams.addProperty("status", Integer.valueOf(0));
            eventParams.addProperty("endTime", Long.valueOf(System.currentTimeMillis()));
            DskyDlogPlugin.CustomEvent("jh_event_id_exitViewnew", "exitView", eventParams.toString());
            DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "1", null);
            chargeCenterDialog.exitDialog.dismiss();
            new ChargeCenterDialog(chargeCenterDialog.activity);
            // Each shared dialog is dismissed only if it exists and is showing.
            if (PaymentFragment.chargeDialog != null && PaymentFragment.chargeDialog.isShowing())
                PaymentFragment.chargeDialog.dismiss();
            if (PaymentFragment.sharedDialog != null && PaymentFragment.sharedDialog.isShowing())
                PaymentFragment.sharedDialog.dismiss();
        }
    }

    ChargeCenterCloseListener(ChargeCenterDialog chargecenterdialog, JsonObject jsonobject)
    {
        chargeCenterDialog = chargecenterdialog;
        eventParams = jsonobject;
    }
}
