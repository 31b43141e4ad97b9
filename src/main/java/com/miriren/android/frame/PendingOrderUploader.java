/*
 * Re-submits stored pending orders to the server and clears them once they are created. run walks
 * the list of order maps and stops as soon as the server is unreachable. For each order it builds
 * a payments/create POST from shared cache values plus the order's own fields and sends it as a
 * blocking request. A created order is deleted from PendingOrderStore; if the delete succeeds, the
 * order is recorded as an offline order with state "1" and sent. A ServerError with code -2 also
 * deletes the pending order, while other errors leave it stored.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.http.HttpResponseData;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.defray.pay.Payment;

import java.util.ArrayList;
import java.util.HashMap;

final class PendingOrderUploader implements Runnable {

	PendingOrderUploader(ArrayList arrayList, Context c) {
		
		orders = arrayList;
		context = c;
	}

	final ArrayList orders;
	final Context context;

	@Override
	public final void run() {
		
		for (HashMap item : (ArrayList<HashMap>)orders) {
			// Reachability is checked before each order, so every order after a connection loss
			// stays stored for a later run.
			boolean isOnline = ContextUtil.isServerReachable(context);
			if(!isOnline)
				break;
			if (SkynetConfig.DEBUG_VERSION)
				Log.d("SuccessHandler", "create p, read from db=" + item.toString());
			String orderId = (String) item.get("_id");
			HashMap postParams = new HashMap<>();
			postParams.put("quantity", 1);
			postParams.put("channel_id", IdsZenvidexCache.get().getChannelId());
			postParams.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
			postParams.put("cli_ver", IdsZenvidexCache.get().getConfig("sdk_version"));
			postParams.put("paymethod", item.get("method"));
			// putAll runs after the defaults, so an order's own quantity or channel_id values
			// override them. _id and method are then removed because method was already copied as
			// paymethod and _id is only the local key.
			postParams.putAll(item);
			postParams.remove("_id");
			postParams.remove("method");
			if (SkynetConfig.DEBUG_VERSION)
				Log.d("SuccessHandler", "create p, after filtering=" + postParams.toString());
			HttpResponseData respData = RequestExecutor.makeBlockRequest("POST", "payments/create", postParams, 1052929);
			ResponseWrapper wrapper = new ResponseWrapper(respData);
			Object object = wrapper.asObject(Payment.class);
			if (object instanceof ServerError) {
				ServerError error = (ServerError) object;
				// Code -2 drops the order without recording it offline; any other error keeps it
				// and moves on to the next order.
				if (error.err_code == -2)
					PendingOrderStore.deletePendingOrder(orderId);
				continue;
			}
			boolean isEmpty = TextUtils.isEmpty(orderId);
			// Without a local id there is nothing to delete, so the created payment is not
			// recorded as an offline order.
			if (!isEmpty) {
				boolean deleted = PendingOrderStore.deletePendingOrder(orderId);
				if (deleted) {
					OfflineOrderStore.OfflineOrder offlineOrder = new OfflineOrderStore.OfflineOrder();
					offlineOrder.orderId = ((Payment) object).id;
					offlineOrder.paymentState = "1";
					OfflineOrderStore.addOrder(offlineOrder);
					OfflineOrderStore.sendOrders();
				}
			}
		}
	}
	


}
