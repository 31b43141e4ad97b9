package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.CouponBean;
import com.miriren.android.MiriRenBean;

/**
 * Callback when a payment method is selected from the Dsky-specific payment list.
 * <p>
 * On selection: stores the coupon on the pay bean, shows the wait dialog and
 * starts the payment with the selected method, fetching the activities
 * first for method 1009 when they are not loaded yet.
 * On cancel: notifies the caller of cancellation.
 */
final class DskyPaymentSelectListener implements PaymentSelectCallback {
	final PaymentFragment fragment;
	final MiriRenBean payBean;
	DskyPaymentSelectListener(PaymentFragment fragment, MiriRenBean payBean) {
		this.fragment = fragment;
		this.payBean = payBean;
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentSelectCallback#onPaymentSelected(int, float, com.miriren.android.CouponBean)
	 */
	@Override
	public void onPaymentSelected(int methodId,
			float price, CouponBean couponBean) {
		// The price argument is only logged here.
		Log.d("IxlavikActivity", "methodId=" + methodId + ",price=" + price);
		if (couponBean != null) {
			Log.i("IxlavikActivity", "onPaymentSelected.coupon ==> "
					+ couponBean.toString());
		}
		// Set even when null, which clears any earlier coupon on the bean.
		payBean.coupon = couponBean;
		// The wait dialog is shown before branching. Both paths end in payWithMethod.
		fragment.showWaitDialog(fragment.paymentPlugin.getString("wait_for_server_response"));

		LogUtil.i("IxlavikActivity", "onPaymentSelected methodId:" + methodId + ",price:" + price);

		// Method 1009 needs the activities. If they are not fetched yet, PayActionListener calls
		// payWithMethod with the same id and bean once the fetch completes.
		if (methodId == 1009 && fragment.activities == null) {
			fragment.fetchActivities(new PayActionListener(this, methodId));
		} else {
			fragment.payWithMethod(methodId, payBean);
		}
	}

	private static void priceToValue(float price) {
		String s = "";
		if (price==10) {
			s=Count.VALUE_ONE;
		}else if (price==30) {
			s=Count.VALUE_TWO;
		}else if (price==50) {
			s=Count.VALUE_THREE;
		}else if (price==100) {
			s=Count.VALUE_FOUR;
		}else if (price==200) {
			s=Count.VALUE_FIVE;
		}else if (price==500) {
			s=Count.VALUE_SIX;
		}
		TextUtils.isEmpty(s);
	}

	/* (non-Javadoc)
	 * @see com.miriren.android.frame.ui.PaymentSelectCallback#onPaymentCancel()
	 */
	@Override
	public void onPaymentCancel() {
		// Cancel closes the loading dialog and ends the transaction with CANCEL.
		fragment.closeLoadingDialog();
		LogUtil.d("IxlavikActivity","displayDskyPaymentList onPaymentCancel");
		PluginResult paymentret = new PluginResult(PluginResult.Status.CANCEL);
		fragment.notifyTransaction(paymentret);
	}
}
