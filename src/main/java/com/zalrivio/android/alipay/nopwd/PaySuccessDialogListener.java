package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.lib.bean.MiriRenData;

/**
 * 签约并支付成功的提示框：确认后把支付结果交给框架。
 */
final class PaySuccessDialogListener implements FastSuccessDialog.ConfirmListener {
	final AlipayFastPlugin plugin;
	final String methodId;
	final String orderId;
	final MiriRenData orderData;

	PaySuccessDialogListener(AlipayFastPlugin plugin, String methodId, String orderId, MiriRenData orderData) {
		this.plugin = plugin;
		this.methodId = methodId;
		this.orderId = orderId;
		this.orderData = orderData;
	}

	@Override
	public void onConfirm() {
		plugin.paySuccessCallback(methodId, orderId, orderData);
	}

	@Override
	public void onCancel() {
		plugin.paySuccessCallback(methodId, orderId, orderData);
	}
}
