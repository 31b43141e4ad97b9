package com.miriren.android.frame;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.ConfigLog;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 取服务器下发的各支付方式日、月限额（{"result":[{"id","day_amount","month_amount"}]}），
 * 加密保存为p_server_limit并套用到支付方式上。
 */
final class RefreshLimitsTask implements Runnable {

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
        Object response = RequestExecutor.makeBlockRequest("GET", "Paymentprofiles/payment_limit", params, 0x100101, null);
        if (response instanceof String) {
            Context context = PaymentPlugin.getInstance().getApplicationContext();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("p_server_limit", new ConfigLog(MethodsSyncer.CIPHER_KEY).encrypt((String) response))
                    .commit();
            MethodsSyncer.loadLimits(context);
        } else {
            LogUtil.e("MethodsSyncer", "refresh limits failed: " + response);
        }
    }
}
