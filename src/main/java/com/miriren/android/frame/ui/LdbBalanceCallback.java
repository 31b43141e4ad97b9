/*
 * Decides what to show once the charge list arrives. When the server balance covers the price and
 * method 132 is supported, that method becomes the fragment's last method. Then either the single
 * last-used method or the full list is shown. The notice check that follows matches the
 * charge-list callback's and remembers the shown notice by MD5. A network failure produces a toast
 * and an ERROR result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;

/**
 * Charge list callback that applies the LDB balance when it covers the
 * price, then shows either the last used payment or the payment list.
 * Shows the payment notice when it has changed.
 */
final class LdbBalanceCallback implements ChargeWrapper.ChargeWrapperCallback {
	final PaymentFragment fragment;
	final float price;
	LdbBalanceCallback(PaymentFragment f, float price) {
		fragment = f;
		this.price = price;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.bean.ChargeWrapper.ChargeWrapperCallback#onSuccess(com.miriren.android.frame.bean.ChargeWrapper)
	 */
	@Override
	public void onSuccess(ChargeWrapper chargeWrapper) {
		fragment.closeLoadingDialog();
		// Unboxed from the cache, so the key must hold a Long, which is used as a bit mask.
		long supportedIds = (Long) IdsZenvidexCache.get().get("supported_p_list");// 支付渠道列表
		LogUtil.d("IxlavikActivity","getLdbBalanceFromServer price="+price);
		// A balance of "-1" skips the check; any other value is parsed as a float, so "50" against
		// price 30 passes and "20" does not. Unlike the list callback, this reads methods from the
		// passed wrapper.
		if (!"-1".equals(chargeWrapper.balance)
				&& Float.valueOf(chargeWrapper.balance) >= price) {
			for (int i = 0; i < chargeWrapper.result.size(); i++) {
				ChargeMethod method = chargeWrapper.result.get(i);
				if (method.identifier == 132 &&
						(method.getSupportMask() & supportedIds) != 0) {
					LogUtil.d("IxlavikActivity","showLastPayment ldb balance >= price");
					fragment.lastMethodId = 132;
					break;
				}
			}
		}
		// A last method of -1, 45 or 41 falls back to the full list; with 132 set above,
		// showLastPayment(132, price) runs instead.
		if (fragment.lastMethodId == -1 || fragment.lastMethodId == 45
				|| fragment.lastMethodId == 41) {
			fragment.displayPaymentList(price);
		} else {
			fragment.showLastPayment(fragment.lastMethodId, price);
		}
		if (!TextUtils.isEmpty(chargeWrapper.noticeTitle)
				&& !TextUtils
						.isEmpty(chargeWrapper.noticeContent)) {
			int flag = BasicConfig.getInt("payment.notice.flag");
			String content = BasicConfig.getString(
					"payment.notice.content");
			String currentMd5 = Utils.md5(
					chargeWrapper.noticeTitle
							+ chargeWrapper.noticeContent);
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
