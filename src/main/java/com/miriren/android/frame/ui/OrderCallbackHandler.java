/*
 * Bridges the order-creation result into the payment flow. A non-empty result map is logged entry
 * by entry. Its order number, the full map and its total price are written into the fragment's
 * payParams, and startPay then runs with them. A null or empty map becomes an ERROR result. On
 * error, a toast alone appears while a charge or shared dialog is showing, and no result is
 * reported; otherwise the message goes out as an ERROR result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

import java.util.Map;
import java.util.Set;

/**
 * Handles the order creation result.
 * <p>
 * On success stores the order details in the pay parameters and starts the
 * payment; on failure shows a toast while a charge dialog is showing, or
 * reports an error result otherwise.
 */
final class OrderCallbackHandler implements PaymentFragment.OrderCallback{
	final PaymentFragment fragment;
	OrderCallbackHandler(PaymentFragment f) {
		fragment = f;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentFragment.OrderCallback#onSuccess(java.util.Map)
	 */
	@Override
	public void onSuccess(Map<String, Object> result) {
		if (result != null && result.size() > 0) {
			Set<String> keys = result.keySet();
			LogUtil.e("IxlavikActivity", "<---mOrderCallback onOrderCreated params");
			for (String key : keys) {
				LogUtil.d("IxlavikActivity", key + ":" + result.get(key) + "\n");
			}
			LogUtil.e("IxlavikActivity", "mOrderCallback onOrderCreated params--->");
			// These puts must come before startPay, which reads payParams when it dispatches the
			// payment.
			fragment.payParams.put("order.id", result.get("orderNo"));
			fragment.payParams.put("result.payment", result);
			fragment.payParams.put("order.price", result.get("totalPrice"));
			fragment.startPay();
		} else {
			PluginResult r = new PluginResult(PluginResult.Status.ERROR,
					fragment.paymentPlugin.getString("server_error"));
			fragment.notifyTransaction(r);
		}
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentFragment.OrderCallback#onError(java.lang.String)
	 */
	@Override
	public void onError(String result) {
		LogUtil.d("IxlavikActivity", "mOrderCallback onFailed:" + result);
		// && binds tighter than ||, so either static dialog being non-null and showing leads to
		// the toast branch.
		if (PaymentFragment.chargeDialog != null && PaymentFragment.chargeDialog.isShowing()
				|| PaymentFragment.sharedDialog != null && PaymentFragment.sharedDialog.isShowing()) {
			if (result != null && !TextUtils.isEmpty(result)) {
				Toast.makeText(
						IdsZenvidexCache.get().getApplicationContext(), result, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(
					 IdsZenvidexCache.get().getApplicationContext(),
					fragment.paymentPlugin
							.getString("server_error"), Toast.LENGTH_SHORT).show();
			}
		} else {
			// The raw message is passed through as it is, even when null or empty.
			PluginResult r = new PluginResult(PluginResult.Status.ERROR, result);
			fragment.notifyTransaction(r);
		}
	}
}
