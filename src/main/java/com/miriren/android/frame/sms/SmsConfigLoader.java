package com.miriren.android.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.internal.ConfigReader;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.ConfigLog;
import com.miriren.android.frame.PaymentPlugin;

import java.util.HashMap;

import org.json.JSONObject;

public final class SmsConfigLoader {

    private static final String TAG = "SmsConfig";

    static final ConfigLog cache = new ConfigLog("smsconfig");

    /**
     * Makes sure a local config exists, then requests the SMS limit config from the server.
     */
    public static void fetchConfig() {
        Context context = PaymentPlugin.getInstance().getApplicationContext();
        storeConfigFromAsset(context, false);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("appkey", IdsZenvidexCache.get().getConsumerKey());
        paramsMap.put("channel", IdsZenvidexCache.get().getChannelId());
        paramsMap.put("version", VERSION);

        paramsMap.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));

        paramsMap.put("cli_ver", IdsZenvidexCache.get().getConfig("sdk_version"));

        paramsMap.put("latest_sdk", IdsZenvidexCache.get().getConfig("sdk_version"));

        RequestExecutor.makeRequestInBackground("GET", "config/config_sms_limit", paramsMap,
                1048832, null, new SmsUtilsClosure(context));
    }

    private static SmsConfigs readConfig(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String configJson = sp.getString("server_m_config", null);
        if (configJson == null) {
            Log.e(TAG, "encountered null config when get s config");
            return null;
        }
        configJson = cache.decrypt(configJson);
        if (configJson == null) {
            Log.e(TAG, "encountered null config after decrypted when get s config");
            return null;
        }
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(TAG, "s config read from pref:" + configJson);
        }
        try {
            final JSONObject serverConfig = new JSONObject(configJson);
            JSONObject config = serverConfig.optJSONObject("result");
            JSONObject smsNotOk = config.getJSONObject("sms_not_ok");
            boolean isEffectiveA = smsNotOk.getBoolean("is_effective");
            int maxSucTransactionsA = smsNotOk.getInt("max_suc_transactions");
            long excludedDurationInSecsA = smsNotOk.getLong("excluded_duration_in_secs");
            SmsConfigs.NotOkRule notOkRule = new SmsConfigs.NotOkRule();
            notOkRule.isEffective = isEffectiveA;
            notOkRule.maxTransactions = maxSucTransactionsA;
            notOkRule.excludedDurationSecs = excludedDurationInSecsA;

            JSONObject ok = config.getJSONObject("sms_ok");
            boolean isEffectiveB = ok.getBoolean("is_effective");
            long collectingSecondsB = ok.getLong("collecting_seconds");
            int maxSucTransactionsB = ok.getInt("max_suc_transactions");
            double maxAmountB = ok.getDouble("max_amount");
            long excludedDurationInSecsB = ok.getLong("excluded_duration_in_secs");

            boolean uploadAppsWhenHit = ok.getBoolean("upload_apps_when_hit");
            SmsConfigs.OkRule okRule = new SmsConfigs.OkRule();
            okRule.isEffective = isEffectiveB;
            okRule.collectingSeconds = collectingSecondsB;
            okRule.maxTransactions = maxSucTransactionsB;
            okRule.maxAmount = maxAmountB;
            okRule.excludedDurationSecs = excludedDurationInSecsB;
            okRule.uploadAppsWhenHit = uploadAppsWhenHit;

            SmsConfigs smsConfig = new SmsConfigs();
            smsConfig.okRule = okRule;
            smsConfig.notOkRule = notOkRule;
            return smsConfig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SmsConfigs loadConfig(Context context) {
        SmsConfigs configs = readConfig(context);
        if (configs == null) {
            storeConfigFromAsset(context, true);
            configs = readConfig(context);
        }
        return configs;
    }

    private static final int VERSION = 1;

    private static void storeConfigFromAsset(Context context, boolean force) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("server_m_config") && !force) return;
        String configJson = ConfigReader.getInstance(context).readAsset("miriren/resouce/s_config.txt");
        configJson = configJson.trim();
        if (TextUtils.isEmpty(configJson)) {
            Log.e(TAG, "no s config");
            IdsZenvidexCache.get().destroyActivitiesAndExit(-1L);
            return;
        }
        sp.edit().putString("server_m_config", cache.encode(configJson)).commit();
    }
}
