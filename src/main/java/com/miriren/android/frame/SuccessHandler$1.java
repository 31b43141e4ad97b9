/*
 * Handles the reply to an order-creation request. On success, a payment whose cb is not 1 is
 * recorded as an offline order with state "1" and sent. A cb equal to 1 instead refreshes method
 * limits and reloads the SMS configuration. On failure, the order's method, type, price and extras
 * are encrypted and inserted as a row into p_orders_to_c.
 */
package com.miriren.android.frame;

import android.content.ContentValues;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.db.DatabaseHandler;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.defray.pay.Payment;
import com.miriren.android.frame.sms.SmsConfigLoader;

import java.util.HashMap;

import org.json.JSONObject;

final class SuccessHandler$1 implements RequestCallback {

	SuccessHandler$1(PaymentPlugin plugin, int method, int orderType, float price, HashMap extras) {
		this.plugin = plugin;
		this.method = method;
		this.orderType = orderType;
		this.price = price;
		this.extras = extras;
	}

	final PaymentPlugin plugin;
	final int method;
	final int orderType;
	final float price;
	final HashMap extras;

	@Override
	public final void onSuccess(Object p) {

		Payment payment = (Payment) p;
		// Any cb other than 1, including 0, takes the offline-order path.
		if (payment.cb != 1) {

			OfflineOrderStore.OfflineOrder offlineOrder = new OfflineOrderStore.OfflineOrder();
			offlineOrder.orderId = payment.id;
			offlineOrder.paymentState = "1";
			OfflineOrderStore.addOrder(offlineOrder);
			OfflineOrderStore.sendOrders();
		} else {

			MethodsSyncer.refreshLimits();
			SmsConfigLoader.fetchConfig();
		}

	}

	@Override
	public final void onFail(ServerError serverError) {

		if (SkynetConfig.DEBUG_VERSION)
			Log.w("SuccessHandler", "create order failed: " + serverError.err_detail);
		DatabaseHandler db = this.plugin.getHandler();
		ContentValues values = new ContentValues();
		values.put("method", PendingOrderStore.cipher.encrypt(String.valueOf(this.method)));
		values.put("type", PendingOrderStore.cipher.encrypt(String.valueOf(this.orderType)));
		values.put("price", PendingOrderStore.cipher.encrypt(String.valueOf(this.price)));
		// extras is turned into JSON text before encryption so the whole map fits in one column.
		// Each value is encrypted separately with the shared PendingOrderStore cipher.
		values.put("extras", PendingOrderStore.cipher.encrypt(new JSONObject(this.extras).toString()));
		db.insert("p_orders_to_c", values);

	}

}
