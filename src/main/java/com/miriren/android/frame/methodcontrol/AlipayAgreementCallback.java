package com.miriren.android.frame.methodcontrol;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;

/**
 * 支付宝免密（1008）签约查询的结果：签约状态NORMAL记为1（已签约），其他为0。
 */
final class AlipayAgreementCallback implements PluginResultHandler {

    @Override
    public void onHandlePluginResult(PluginResult result) {
        int agreement = result.getStatus() == PluginResult.Status.OK && "NORMAL".equals(result.getMessage()) ? 1 : 0;
        LogUtil.i(MethodControl.TAG, "alipay agreement = " + agreement);
        IdsZenvidexCache.get().put("alipay_agreement", agreement);
    }
}
