package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.clients;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 按域名创建OkHttpClient
 */
public class OkHttpClientFactory {

    public static final int TIMEOUT_SECONDS = 15;

    public static OkHttpClient createClient(Context context, String host) {
        if (host == null || host.length() == 0) {
            return null;
        }
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}
