package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.builder.OkHttpRequestBuilder;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.builder.PostFormBuilder;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口：按域名选用OkHttpClient执行请求，在子线程解析返回，结果与错误回到主线程
 */
public class OkHttpUtils {

    /** 网络不通等本地错误 */
    public static final int ERROR_NETWORK = -200;
    /** 返回内容解析出错 */
    public static final int ERROR_PARSE = -10000;

    private static OkHttpUtils sInstance;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private boolean isPacketCaptureSwitch;

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /**
     * 为这些域名准备各自的OkHttpClient
     */
    public static void initClient(Context context, String[] hosts) {
        OkHttpClientManager.getInstance().addSdkClient(context, hosts);
    }

    public void setIsPacketCaptureSwitch(boolean isPacketCaptureSwitch) {
        this.isPacketCaptureSwitch = isPacketCaptureSwitch;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder();
    }

    public void execute(final RequestCall requestCall, final Callback callback) {
        Request request = requestCall.getRequest();
        OkHttpClient client = OkHttpClientManager.getInstance().getClient(request.url().host());
        if (requestCall.getConnTimeOut() > 0 || requestCall.getReadTimeOut() > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (requestCall.getConnTimeOut() > 0) {
                builder.connectTimeout(requestCall.getConnTimeOut(), TimeUnit.MILLISECONDS);
            }
            if (requestCall.getReadTimeOut() > 0) {
                builder.readTimeout(requestCall.getReadTimeOut(), TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        enqueue(client, request, requestCall.getId(), requestCall.getRequestMax(), callback);
    }

    private void enqueue(final OkHttpClient client, final Request request, final int id, final int triesLeft,
                         final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (triesLeft > 1 && !call.isCanceled()) {
                    enqueue(client, request, id, triesLeft - 1, callback);
                } else {
                    sendFail(call, e, id, ERROR_NETWORK, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        String body = response.body() == null ? "" : response.body().string();
                        sendFail(call, new BasicException(response.code(), body, body), id, response.code(), callback);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(call, e, id, e instanceof IOException ? ERROR_NETWORK : ERROR_PARSE, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFail(final Call call, final Exception e, final int id, final int errorCode, final Callback callback) {
        if (callback == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onErrorOld(call, e, id, errorCode);
            }
        });
    }
}
