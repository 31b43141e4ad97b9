package com.calbedex.v2.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * dlog 的域名等设置，读自 assets/dlog_sdk_config.txt（JSON）:
 * <pre>
 * switch_url              "true" 时上报地址用 dlog_domain
 * dlog_domain             事件上报地址
 * heartbeat_domain        心跳上报地址
 * heartbeat_config_domain 心跳配置所在域名
 * heartbeat_public_key    心跳配置的 RSA 公钥（X.509，Base64）
 * black_list              不上报的事件（method 或 EventId）
 * </pre>
 * 没有该文件或某项为空时，SDKConfig 用其默认值。
 */
public class DlogSdkResourceLoader {

    private static final String TAG = "Dsv2Trackstat";
    private static final String CONFIG_FILE = "dlog_sdk_config.txt";

    private static DlogSdkResourceLoader sLoader;

    private JSONObject mConfig = new JSONObject();

    public static synchronized DlogSdkResourceLoader getDefault(Context context) {
        if (sLoader == null) {
            sLoader = new DlogSdkResourceLoader(context.getApplicationContext());
        }
        return sLoader;
    }

    private DlogSdkResourceLoader(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            mConfig = new JSONObject(new String(out.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, CONFIG_FILE + " not read, using default domains: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public boolean isSwitchUrl() {
        return "true".equalsIgnoreCase(mConfig.optString("switch_url"));
    }

    public String getDlogDomain() {
        return mConfig.optString("dlog_domain");
    }

    public String getDlogDomain(String defaultDomain) {
        String domain = getDlogDomain();
        return domain.isEmpty() ? defaultDomain : domain;
    }

    public String getHeartbeatDomain() {
        return mConfig.optString("heartbeat_domain");
    }

    public String getHeartbeatConfigDomain() {
        return mConfig.optString("heartbeat_config_domain");
    }

    public String getHeartbeatPublicKey() {
        return mConfig.optString("heartbeat_public_key");
    }

    public Set<String> getBlackList() {
        Set<String> list = new HashSet<String>();
        JSONArray array = mConfig.optJSONArray("black_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
