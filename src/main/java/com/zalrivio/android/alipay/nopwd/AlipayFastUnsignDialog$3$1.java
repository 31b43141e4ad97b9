package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 解约（在后台线程）：向支付服务器解除用户的免密协议，校验应答的签名，成功后清除本地的签约标记；
 * 结果交给插件的resultHandler，然后关闭解约框。
 */
final class AlipayFastUnsignDialog$3$1 implements Runnable {
	final UnsignClickListener listener;

	AlipayFastUnsignDialog$3$1(UnsignClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		PluginResult result;
		try {
			JsonObject json = new JsonObject();
			json.addProperty("appId", (String) IdsZenvidexCache.get().get("appId"));
			json.addProperty("uid", (String) IdsZenvidexCache.get().get("uid"));
			String data = Base64.encode(json.toString().getBytes("UTF-8"));
			String sign = Utils.md5((data + IdsZenvidexCache.get().getConfig("appKey")).getBytes("UTF-8")).toUpperCase();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("data", URLEncoder.encode(data, "UTF-8"));
			params.put("sign", URLEncoder.encode(sign, "UTF-8"));
			params.put("signType", "MD5");
			Object response = RequestExecutor.makeBlockRequest("POST", "alipay/unsign", params, 1118464, MiriRenPayment.class);
			if (response instanceof MiriRenPayment && AlipayUnsignDialog.verifySign(((MiriRenPayment) response).data,
					((MiriRenPayment) response).sign)) {
				listener.context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit()
						.putBoolean("isAlipayFastUser", false).commit();
				result = new PluginResult(PluginResult.Status.OK);
			} else {
				result = new PluginResult(PluginResult.Status.ERROR, String.valueOf(response));
			}
		} catch (Exception e) {
			LogUtil.e("AlipayFastUnsignDialog", "unsign failed: " + e);
			result = new PluginResult(PluginResult.Status.ERROR, e.toString());
		}
		final PluginResult answer = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (AlipayFastPlugin.resultHandler != null) {
					AlipayFastPlugin.resultHandler.onHandlePluginResult(answer);
				}
				listener.dialog.dialog.dismiss();
			}
		});
	}
}
