/*
 * Turns a choice from the main payment list into a started payment. The coupon amount is
 * subtracted from the price, the fragment is prepared with that net price, and analytics are
 * reported. payParams then receive the source, balance and wallet flag before startPaymentPlugin
 * runs. Cancelling reports a CANCEL result to the fragment.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.CouponBean;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.frame.methodcontrol.MethodControl;

/**
 * Callback when a payment method is selected from the main payment list.
 * <p>
 * On selection: calculates the final price after the coupon discount,
 * reports select/click analytics, and starts the payment plugin.
 * On cancel: notifies the caller of cancellation.
 */
final class PaymentSelectionListener implements PaymentSelectCallback {
	final PaymentFragment fragment;
	PaymentSelectionListener(PaymentFragment fragment) {this.fragment = fragment;}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentSelectCallback#onPaymentSelected(int, float, com.miriren.android.CouponBean)
	 */
	@Override
	public void onPaymentSelected(int methodId, float price,
			CouponBean couponBean) {
		LogUtil.i("IxlavikActivity","onPaymentSelected");
		if (couponBean != null) {
			Log.i("IxlavikActivity", "onPaymentSelected.coupon ==> " + couponBean.toString());
			// getDiscountAmount is parsed as a float, so it must be numeric; for example, price 60
			// with a "10" coupon becomes 50.
			price -= Float.valueOf(couponBean.getDiscountAmount());
		}
		fragment.preparePayWithPrice(methodId, price);

		String methodname = ""+methodId;
		String value="";
		// Only net prices of exactly 10, 30, 50, 100, 200 or 500 map to a bucket; 50 gives
		// VALUE_THREE, while 45 leaves value empty and skips the select event.
		if (price==10.0f) {
			value=Count.VALUE_ONE;
		}else if (price==30.0f) {
			value=Count.VALUE_TWO;
		}else if (price==50.0f) {
			value=Count.VALUE_THREE;
		}else if (price==100.0f) {
			value=Count.VALUE_FOUR;
		}else if (price==200.0f) {
			value=Count.VALUE_FIVE;
		}else if (price==500.0f) {
			value=Count.VALUE_SIX;
		}
		if (!TextUtils.isEmpty(value)) {
			Count.onActionReportEvent(fragment.item.product.id,
					Count.GAME_CENTER_PAY_SELECT,
					value,
					methodname);
		}
		// The click report is sent for every selection, whatever the price.
		fragment.reportClick(methodId, Count.VALUE_ONLINE_NORMAL);
		fragment.payParams.put("pay_from", Count.VALUE_ONLINE_NORMAL);
		// The balance comes from the static ChargeWrapper instance, not from this callback's
		// arguments.
		fragment.payParams.put("balance", ChargeWrapper.chargeWrapper.balance);
		fragment.payParams.put("usewallet",
				String.valueOf(MethodControl.isWalletEnabled()));
		fragment.startPaymentPlugin();
	}

	/**
	 * Applies the same price-to-bucket mapping as onPaymentSelected and reports the select event
	 * only when a bucket matches.
	 */
	private void reportPriceSelect(float price,String methodname) {
		String value="";
		if (price==10.0f) {
			value=Count.VALUE_ONE;
		}else if (price==30.0f) {
			value=Count.VALUE_TWO;
		}else if (price==50.0f) {
			value=Count.VALUE_THREE;
		}else if (price==100.0f) {
			value=Count.VALUE_FOUR;
		}else if (price==200.0f) {
			value=Count.VALUE_FIVE;
		}else if (price==500.0f) {
			value=Count.VALUE_SIX;
		}
		if (!TextUtils.isEmpty(value)) {
			Count.onActionReportEvent(fragment.item.product.id,
					Count.GAME_CENTER_PAY_SELECT,
					value,
					methodname);
		}
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentSelectCallback#onPaymentCancel()
	 */
	@Override
	public void onPaymentCancel() {
		PluginResult paymentret = new PluginResult(PluginResult.Status.CANCEL);
		fragment.notifyTransaction(paymentret);
	}
}
