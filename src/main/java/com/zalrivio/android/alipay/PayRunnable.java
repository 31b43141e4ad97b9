package com.zalrivio.android.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zalrivio.lib.utils.LogUtil;

/**
 * 旧版（v1）支付：用签好的订单信息调起支付宝，结果文本交给插件的payHandler。
 */
final class PayRunnable implements Runnable {

    final AlipayPlugin plugin;
    final Activity activity;
    final String orderInfo;

    PayRunnable(AlipayPlugin plugin, Activity activity, String orderInfo) {
        this.plugin = plugin;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        String result = new PayTask(activity).pay(orderInfo, true);
        LogUtil.d("AlipayPlugin", "Alipay result :" + result);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        plugin.payHandler.sendMessage(msg);
    }
}
