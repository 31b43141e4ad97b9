/*
 * Checks the server for an updated product list at most once per 24 hours. When a valid list
 * arrives, it applies the list to the ItemsSyncer and caches the text with the current game
 * version. The cached text, timestamp and version in the ixlavik_p preferences are what
 * ItemsSyncer.loadProductsText reads on a later start.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrivio.ext.codec.binary.Base64Decoder;
import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.internal.ConfigReader;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.RsaUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

final class ProductCheckTask implements Runnable {

	final ItemsSyncer parent;

	ProductCheckTask(ItemsSyncer parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		Context context= PaymentPlugin.getInstance().getApplicationContext();
		SharedPreferences preferencesPay = context
				.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
		// -1 means no check has succeeded yet, so the first run always sends a request.
		long lastSyncTime = preferencesPay.getLong(
				"last_p_product_check_time", -1);
		boolean standoff = false;
		long now = System.currentTimeMillis();
		// 86400000 ms is 24 hours; for example, a check stored 23 hours ago returns here without a
		// request.
		if (lastSyncTime != -1
				&& (now - lastSyncTime) < 86400000L)
			standoff = true;
		if (standoff) {
			if (SkynetConfig.DEBUG_VERSION)
				Log.i("ItemsSyncer",
						"p_server_products update checked in less than 24 hour");
			return;
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("game_verseion", ContextUtil.getVersionName(IdsZenvidexCache
				.get().getApplicationContext()));
		param.put("version", IdsZenvidexCache.get().getConfig("sdk_version"));
		param.put("channel", IdsZenvidexCache.get().getChannelId());
		param.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
		// The request blocks this pool thread until a response or an error comes back.
		Object object = RequestExecutor.makeBlockRequest("GET",
				"paymentprofile/get_products", param,
				17826049, null);
		// Network and timeout errors return without updating the stored timestamp, so the next run
		// tries again at once.
		if (object == ResponseWrapper.IO_ERROR
				|| object == ResponseWrapper.TIMEOUT_ERROR) {
			return;
		}
		if (object instanceof String) {
			String response = (String) object;
			response = response.trim();
			// A trimmed body of 101 clears the cached products, timestamp and version, so
			// loadProductsText falls back to the bundled asset and the next run sends a request
			// again.
			if ("101".equals(response)) {
				preferencesPay
				.edit()
				.remove("p_server_products")
				.remove("last_p_product_check_time")
                .remove("p_game_version")
                .commit();
				LogUtil.d(
						"ItemsSyncer", "not product download!");
				 return;
			}
			try {
					ConfigReader configReader = ConfigReader
							.getInstance(IdsZenvidexCache.get().getApplicationContext());
					// Every entry is decoded and decrypted here before anything is applied, so a
					// malformed or undecryptable response throws into the catch and leaves both
					// the list and the cache unchanged.
					JSONArray array = new JSONArray(response);
					String privateKey = configReader.getValue("publicKey");// 获取公钥KEY
					StringBuilder builder = new StringBuilder(2048);
					int length = array.length();
					Base64Decoder decoder = new Base64Decoder();
					for (int i = 0; i < length; i++)
						builder.append(new String(RsaUtils
								.decryptByPublicKey( // 解密
										decoder.decode(// base64解密
												array.getString(i)), privateKey)));
				LogUtil.d( "ItemsSyncer", "download product is ok");
				parent.applyServerProducts(response);
				// The timestamp is written only after applyServerProducts returns, so the 24-hour
				// wait starts from a successful apply.
				long current = System.currentTimeMillis();
				preferencesPay.edit()
						.putLong("last_p_product_check_time",
								current).commit();
				// Storing the version with the text lets loadProductsText reject this cache after
				// an app update.
				preferencesPay
						.edit()
						.putString("p_server_products",
								response)
						.putString(
								"p_game_version",
								ContextUtil.getVersionName(IdsZenvidexCache
										.get().getApplicationContext()))
						.commit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
