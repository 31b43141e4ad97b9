package com.zalrivio.lib.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.config.OffcialUrlConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支付行为统计的上报：{@link Count}生成的事件（"动作|商品|支付方式"）按顺序发给统计接口
 * （SDK的支付服务器，assets/zenvidex/config.json的PAYMENT_URL，{@link HttpClientHelper2}只支持http），
 * start()之前的事件先保存，start()后发出。
 */
final class EventUploader {

    private static final String TAG = "EventUploader";

    static final String PATH = "statistics/pay_action";

    private static EventUploader sInstance;

    private final ArrayList<String> pending = new ArrayList<String>();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private boolean started;

    private EventUploader() {
    }

    static synchronized EventUploader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventUploader();
        }
        return sInstance;
    }

    synchronized void start() {
        if (OffcialUrlConfig.getOfficialUrl() == null) {
            OffcialUrlConfig.init(IdsZenvidexCache.get().getApplicationContext());
        }
        HttpClientHelper2.baseUrl = OffcialUrlConfig.getOfficialUrl().getOnlinePaymentUrl();
        started = true;
        for (String event : pending) {
            send(event);
        }
        pending.clear();
    }

    synchronized void upload(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (started) {
            send(event);
        } else {
            pending.add(event);
        }
    }

    private void send(final String event) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClientHelper2.execute(PATH, false, "GET",
                            "event=" + URLEncoder.encode(event, "UTF-8"));
                } catch (Exception e) {
                    LogUtil.e(TAG, "upload failed: " + e);
                }
            }
        });
    }
}
