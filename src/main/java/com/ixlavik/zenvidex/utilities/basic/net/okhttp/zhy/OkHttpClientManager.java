/*
 * Keeps one process-wide manager that maps platform names to OkHttpClient instances. A plain
 * OkHttpClient is registered under "default" and doubles as the fallback. addSdkClient fills the
 * map from OkHttpClientFactory, and getClient looks names up, returning the default when nothing
 * is mapped.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy;

import android.content.Context;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.clients.OkHttpClientFactory;
import okhttp3.OkHttpClient;

import java.util.HashMap;

/**
 * Http的访问管理
 */
public class OkHttpClientManager {
    private static OkHttpClientManager manager;
    private HashMap<String, OkHttpClient> mClientMap = new HashMap<String, OkHttpClient>();
    private OkHttpClient mDefaultClient;

    private OkHttpClientManager() {
        mDefaultClient = new OkHttpClient();
        mClientMap.put("default", mDefaultClient);
    }

    /**
     * Creation happens under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static OkHttpClientManager getInstance() {
        synchronized (OkHttpClientManager.class) {
            if (manager == null) {
                manager = new OkHttpClientManager();
            }
        }
        return manager;
    }

    /**
     * A null or empty array is ignored; a duplicate name keeps the client from its last
     * occurrence, and a null client from the factory falls back to the default.
     */
    protected void addSdkClient(Context context, String[] sdk) {
        if (null == sdk || sdk.length <= 0) {
            return;
        }

        for (String platform : sdk) {
            OkHttpClient tmp = OkHttpClientFactory.createClient(context, platform);

            if (null != tmp) {
                mClientMap.put(platform, tmp);
            } else {
                mClientMap.put(platform, mDefaultClient);
            }
        }
    }

    /**
     * Unknown or null names resolve to the default client.
     */
    protected OkHttpClient getClient(String platform) {
        if (null != mClientMap.get(platform)) {
            return mClientMap.get(platform);
        }
        return mDefaultClient;
    }
}
