/*
 * Receives the charge-method list, keeps only methods whose support mask overlaps the cached
 * supported-channel mask, and has the fragment display the kept list. Balance use is turned on
 * when method 132 is supported. A server notice is scheduled only when it differs from the one
 * last stored in BasicConfig. On failure, a network-error toast is shown and an ERROR result with
 * the same text goes to the fragment.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.Utils;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;

import java.util.ArrayList;

/**
 * Charge list callback.
 * <p>
 * On success: keeps only supported methods, detects LDB
 * availability, applies discounts, and shows the filtered methods.
 * On failure: shows network error toast and notifies caller.
 */
final class ChargeListCallback implements ChargeWrapper.ChargeWrapperCallback {
	final PaymentFragment fragment;
	final float price;
	ChargeListCallback(PaymentFragment fragment, float price) {
		this.fragment = fragment;
		this.price = price;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.bean.ChargeWrapper.ChargeWrapperCallback#onSuccess(com.miriren.android.frame.bean.ChargeWrapper)
	 */
	@Override
	public void onSuccess(ChargeWrapper chargeWrapper) {
		fragment.closeLoadingDialog();
		ArrayList<ChargeMethod> methods = new ArrayList<ChargeMethod>();
		// The cached value is unboxed, so the key must hold a Long; the tests below use it as a
		// bit mask.
		long supportedIds = (Long) IdsZenvidexCache.get().get("supported_p_list");// 支付渠道列表
		for (int i = 0; i < ChargeWrapper.chargeWrapper.result.size(); i++) {
			ChargeMethod method = ChargeWrapper.chargeWrapper.result.get(i);
			if (method.identifier == 132
					&& (method.getSupportMask() & supportedIds) != 0) {
				fragment.useBalance = true;
			}
			// A method is kept when any bit overlaps: mask 0b0110 against supported 0b0100 gives
			// 0b0100 and is kept, while mask 0b1000 gives 0 and is dropped.
			if ((method.getSupportMask() & supportedIds) != 0) {// To verify whether the channel is supported. 是否是支付列表支持的渠道
				String discount = chargeWrapper.discount.get(method.identifier + "");
				// Discounts are looked up by the method id as a string, such as "41"; method 132
				// never receives one.
				if (!TextUtils.isEmpty(discount) && method.identifier != 132) {
					method.discount = discount;
				}
				methods.add(method);
			}
		}
		// Replaces the shared static list, so displayPaymentList sees only the filtered methods;
		// this must happen before that call.
		ChargeWrapper.chargeWrapper.result = methods;
		fragment.displayPaymentList(price);
		if (!TextUtils.isEmpty(chargeWrapper.noticeTitle)
				&& !TextUtils
				.isEmpty(chargeWrapper.noticeContent)) {
			int flag = BasicConfig.getInt("payment.notice.flag");
			String content = BasicConfig.getString(
					"payment.notice.content");
			String currentMd5 = Utils.md5(
					chargeWrapper.noticeTitle
							+ chargeWrapper.noticeContent);
			// The notice shows when no flag is stored yet (-1) or when the stored MD5 of title
			// plus content differs; both are then saved, so the same notice appears only once.
			if (flag == -1 || !currentMd5.equals(content)) {
				fragment.showNoticeLater(2000L);
				BasicConfig.putInt(
						"payment.notice.flag", 1);
				BasicConfig.putString(
						"payment.notice.content",
						Utils.md5(
								chargeWrapper.noticeTitle
										+ chargeWrapper.noticeContent));
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.bean.ChargeWrapper.ChargeWrapperCallback#onError()
	 */
	@Override
	public void onError() {
		Toast.makeText(
				fragment.activity,
				fragment.paymentPlugin.getString("NETWORK_ERROR"),
				Toast.LENGTH_SHORT).show();
		fragment.notifyTransaction(new PluginResult(PluginResult.Status.ERROR,
				fragment.paymentPlugin.getString("NETWORK_ERROR")));
	}
}
