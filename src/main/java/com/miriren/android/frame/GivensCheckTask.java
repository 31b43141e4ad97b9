package com.miriren.android.frame;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.miriren.android.frame.bean.Givens;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * 取赠品活动（每天一次），保存后通知赠品同步已就绪；取不到时赠品不可用。
 */
final class GivensCheckTask implements Runnable {

    final GivensSyncer syncer;
    final SharedPreferences preferences;

    GivensCheckTask(GivensSyncer syncer, SharedPreferences preferences) {
        this.syncer = syncer;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("game_id", IdsZenvidexCache.get().get("game_id"));
        Object response = RequestExecutor.makeBlockRequest("GET", "paymentprofile/get_givens", params, 0x100101, null);
        if (response instanceof String) {
            try {
                Givens givens = new Gson().fromJson((String) response, Givens.class);
                if (givens != null && givens.id != null) {
                    syncer.givens = givens;
                    syncer.saveGivens((String) response);
                }
                preferences.edit().putLong("last_givens_check_t", System.currentTimeMillis()).commit();
            } catch (Exception e) {
                LogUtil.e("GivensSyncer", "bad givens: " + e);
            }
        } else {
            syncer.syncState = 2;
        }
        syncer.onGivensReady();
    }
}
