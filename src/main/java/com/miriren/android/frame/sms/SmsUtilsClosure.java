package com.miriren.android.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalrivio.lib.config.SkynetConfig;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import org.json.JSONObject;

final class SmsUtilsClosure implements RequestCallback {
    final Context context;

    SmsUtilsClosure(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(Object s) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String responseString = (String) s;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            String result = jsonObject.getString("result");
            if (!result.equals("{}")) {
                String toSave = SmsConfigLoader.cache.encode(responseString);
                sp.edit().putString("server_m_config", toSave).commit();
            }
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFail(ServerError error) {
        return;
    }
}
