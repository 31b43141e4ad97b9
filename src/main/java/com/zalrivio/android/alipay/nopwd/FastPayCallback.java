/*
 * Links the pay dialog's buttons to the plugin. Confirming clears agreementSigned before starting
 * order creation. Cancelling dismisses the shared pay dialog if it is present and showing, then
 * sends a CANCEL result with the text "user cancel" to resultHandler.
 */
package com.zalrivio.android.alipay.nopwd;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;

final class FastPayCallback implements PayBuyDialogHelper.Callback2 {
	final AlipayFastPlugin plugin;

	FastPayCallback(AlipayFastPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onConfirm() {
		plugin.agreementSigned = false;
		this.plugin.createOrder();
	}

	@Override
	public void onCancel() {
		LogUtil.i("AlipayFastPlugin", "onPaymentCancel");
		if ((AlipayFastPlugin.payDialog != null)
				&& (AlipayFastPlugin.payDialog.isShowing())) {
			AlipayFastPlugin.payDialog.dismiss();
		}
		AlipayFastPlugin.resultHandler
				.onHandlePluginResult(new PluginResult(
						PluginResult.Status.CANCEL, "user cancel"));
	}

}
