package com.zalrivio.android.alipay.nopwd;

import android.view.View;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

/**
 * 关闭免密支付的确认框：取消支付。
 */
final class PayDialogClosedListener implements View.OnClickListener {
	final AlipayNoPwdPlugin plugin;

	PayDialogClosedListener(AlipayNoPwdPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onClick(View v) {
		plugin.doCallBack(PluginResult.Status.CANCEL, "user cancel");
	}
}
