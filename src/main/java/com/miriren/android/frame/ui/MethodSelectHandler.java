package com.miriren.android.frame.ui;

import android.widget.Toast;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.miriren.android.frame.methodcontrol.MethodControl;

/**
 * Selection listener for {@link PaySelectDialog}.
 * <p>
 * Handles method selection (switching method 31 to 157 when allowed)
 * and cancellation. Selection updates the pay params and starts the
 * payment plugin.
 */
 final class MethodSelectHandler implements PaySelectDialog.SelectListener {
	final PaymentFragment fragment;
	MethodSelectHandler(PaymentFragment f) {
		fragment = f;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaySelectDialog.SelectListener#onSelect(int, double)
	 */
	@Override
	public void onSelect(final int methodId, double discount) {
		// Blocks only when both network and SIM are unavailable. Either one lets the selection
		// proceed.
		if (!MethodControl.isNetworkAvailable() && !MethodControl.isSimReady()) {
			Toast.makeText(fragment.activity, fragment.resourceManager.getString("NETWORK_ERROR"),
					Toast.LENGTH_LONG).show();
			return;
		}
		// Stored before any switch. The fast-limit path below overwrites it.
		fragment.customDiscount = discount;
		int id = methodId;
		// Method 31 may be replaced by method 157
		if (!MethodControl.isMethodLocked()) {
			if (id == 31 && MethodControl.isAlipayFastUser() && fragment.isMethodInstalled(157)) {
				id = 157;
			}
		}
		// Skipped when the switch above already made id 157. This path replaces the discount with
		// the product rate for 157.
		if (id == 31 && MethodControl.isWithinFastLimit(fragment.item.product.price, discount)) {
			fragment.customDiscount = MethodControl.getProductRate(157, fragment.item.product.id);
			id = 157;
		}
		// Passes the product price, not a discounted one.
		fragment.preparePayWithPrice(id, fragment.item.product.price);
		fragment.payParams.put("pay_from", Count.VALUE_CASUAL);
		fragment.payParams.put("usewallet",
				String.valueOf(MethodControl.isWalletEnabled()));
		fragment.startPaymentPlugin();
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaySelectDialog.SelectListener#onCancel()
	 */
	@Override
	public void onCancel() {
		// Retry is disabled and the plugin dropped before the CANCEL result is sent.
		fragment.noRetry = true;
		fragment.plugin = null;
		PluginResult r = new PluginResult(PluginResult.Status.CANCEL);
		fragment.notifyTransaction(r);
	}
}
