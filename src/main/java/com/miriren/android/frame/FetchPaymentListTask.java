package com.miriren.android.frame;

import android.preference.PreferenceManager;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.ConfigLog;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 取服务器开放的支付方式和优先级（{"result":{"code":标志位,"priority":[...]}}），加密保存为p_server_list。
 */
final class FetchPaymentListTask implements Runnable {

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
        Object response = RequestExecutor.makeBlockRequest("GET", "Paymentprofiles/payment_list", params, 0x100101, null);
        if (response instanceof String) {
            PreferenceManager.getDefaultSharedPreferences(PaymentPlugin.getInstance().getApplicationContext()).edit()
                    .putString("p_server_list", new ConfigLog(MethodsSyncer.CIPHER_KEY).encrypt((String) response))
                    .commit();
            MethodsSyncer.fetchServerFlag(true);
        } else {
            LogUtil.e("MethodsSyncer", "fetch payment list failed: " + response);
        }
    }
}
