package com.zalrivio.android.alipay.nopwd;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

/**
 * 免密协议签订界面的操作：获取验证码即申请签约，确认即用验证码确认签约，返回即取消支付。
 */
final class AgreementDialogListener implements AgreementSignDialog.AgreementCallback {
	final AlipayFastPlugin plugin;

	AgreementDialogListener(AlipayFastPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onResult(String mobile, String alipayLogonId) {
		plugin.agreementSigned = true;
		plugin.thirdPayAgreementSign(mobile, alipayLogonId, null);
	}

	@Override
	public void onFailure(String pin) {
		plugin.thirdPaySignAckVerify(pin, null);
	}

	@Override
	public void onClose() {
		if (plugin.agreementDialog != null && plugin.agreementDialog.isShowing()) {
			plugin.agreementDialog.dismiss();
		}
		if (AlipayFastPlugin.resultHandler != null) {
			AlipayFastPlugin.resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.CANCEL, "user cancel"));
		}
	}
}
