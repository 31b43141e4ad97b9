/*
 * Calls the Alipay SDK's payV2 with the plugin's orderString on the thread it is run on. The
 * returned result map is posted to the plugin's payHandler with what 1, the only code
 * PayResultHandler acts on.
 */
package com.zalrivio.android.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zalrivio.lib.utils.LogUtil;

import java.util.Map;

final class PayV2Runnable implements Runnable {

    final AlipayPlugin plugin;
    final Activity activity;

    PayV2Runnable(AlipayPlugin plugin, Activity act) {
        this.plugin = plugin;
        activity = act;
    }

    @Override
    public final void run() {
        /**
         * 构造PayTask 对象
         */
        PayTask alipay = new PayTask(activity);
        /**
         * 调用支付接口，获取支付结果
         */
        Map<String, String> result = alipay.payV2(plugin.orderString, true);
        LogUtil.d("AlipayPlugin", "Alipay result :" + result);
        Message msg = new Message();
        msg.obj = result;
        msg.what = 1;
        plugin.payHandler.sendMessage(msg);
    }
}
