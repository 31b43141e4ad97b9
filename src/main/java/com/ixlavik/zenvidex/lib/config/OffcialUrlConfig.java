/*
 * Loads the app's server base URLs once from a JSON asset and keeps them in one static holder that
 * other code reads afterwards. init reads the asset as text, starts a holder with built-in
 * defaults, and overwrites its fields from the parsed JSON. getOfficialUrl only gives a usable
 * holder after init has run.
 */
package com.ixlavik.zenvidex.lib.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class OffcialUrlConfig {
    private static final String TAG = OffcialUrlConfig.class.getSimpleName();

    private static final String ZENVIDEX_CONFIG_ASSETS_FILE_NAME = "zenvidex/config.json";

    private static final String APP_INIT_PREFIX_KEY = "APP_INIT_PREFIX";
    private static final String FEED_URL_KEY = "FEED_URL";
    private static final String SECURE_URL_KEY = "SECURE_URL";
    private static final String PAYMENT_URL_KEY = "PAYMENT_URL";
    private static final String QUESTION_URL_KEY = "QUESTION_URL";

    /**
     * Null until init runs; each later init call replaces it with a fresh instance, dropping
     * earlier values.
     */
    private static OfficialUrl mOffcialUrlTP;

    public static void init(Context context) {
        String config = readConfig(context);
        // The holder is created before parsing, so the defaults stay whenever the asset is
        // missing, empty or not valid JSON.
        mOffcialUrlTP = new OfficialUrl();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // optString gives an empty string for an absent key, so once the JSON parses, a
                // missing key replaces its default with "" rather than keeping it.
                mOffcialUrlTP.onlineAppInitPrefix = jsonObject.optString(APP_INIT_PREFIX_KEY);
                mOffcialUrlTP.onlineFeedUrl = jsonObject.optString(FEED_URL_KEY);
                mOffcialUrlTP.onlineSecureUrl = jsonObject.optString(SECURE_URL_KEY);
                mOffcialUrlTP.onlinePaymentUrl = jsonObject.optString(PAYMENT_URL_KEY);
                mOffcialUrlTP.onlieQuestionUrl = jsonObject.optString(QUESTION_URL_KEY);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        Log.d(TAG,mOffcialUrlTP.toString());
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static OfficialUrl getOfficialUrl() {
        return mOffcialUrlTP;
    }

    private static String readConfig(Context context) {
        // Stays empty when the asset cannot be opened or read, which init treats as having no
        // config.
        String config = "";
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(context.getResources().getAssets().open(ZENVIDEX_CONFIG_ASSETS_FILE_NAME));
            br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line = "";
            // readLine strips line terminators, so lines are joined with no separator; this is
            // harmless for JSON whose line breaks fall between tokens.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            config = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // be closed.
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    /**
     * The fields start at built-in defaults and are set only by init, which writes them directly
     * from the outer class.
     */
    public static class OfficialUrl {

        private String onlineAppInitPrefix = "https://app-init.example:443/"; //APP初始化接口服务器地址前缀

        private String onlineFeedUrl = "https://feed.example:443/"; //卖点feed服务器地址

        private String onlineSecureUrl = "https://secure.example:443/"; //安全接口服务器地址

        private String onlinePaymentUrl = "https://pay.example/"; //支付服务器地址
        private String onlieQuestionUrl = "https://survey.example/querySwitch"; //在线调研接口URL


        public String getOnlineAppInitPrefix() {
            return onlineAppInitPrefix;
        }

        public String getOnlineFeedUrl() {
            return onlineFeedUrl;
        }

        public String getOnlineSecureUrl() {
            return onlineSecureUrl;
        }

        public String getOnlinePaymentUrl() {
            return onlinePaymentUrl;
        }

        public String getOnlieQuestionUrl() {
            return onlieQuestionUrl;
        }

        @Override
        public String toString() {
            return "OfficialUrl{" +
                    "onlineAppInitPrefix='" + onlineAppInitPrefix + '\'' +
                    ", onlineFeedUrl='" + onlineFeedUrl + '\'' +
                    ", onlineSecureUrl='" + onlineSecureUrl + '\'' +
                    ", onlinePaymentUrl='" + onlinePaymentUrl + '\'' +
                    ", onlieQuestionUrl='" + onlieQuestionUrl + '\'' +
                    '}';
        }
    }
}
