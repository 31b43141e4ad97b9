package com.dorvevio.unifyhelper.utility.net;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求（异步，回调在网络线程）
 */
public class OkHttpHelper {

    private static OkHttpHelper mInstance;
    private final OkHttpClient mClient;

    private OkHttpHelper() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    /**
     * GET请求，params拼接到url上
     */
    public void get(String url, HashMap<String, Object> params, final OkHttpCallBack callBack) {
        Request request;
        try {
            request = new Request.Builder().url(NetUtil.urlJoint(url, params)).get().build();
        } catch (Exception e) {
            callBack.onFail("bad url " + url + ": " + e.getMessage());
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.body());
                    } else {
                        callBack.onFail("response code " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    public interface OkHttpCallBack {
        void onSuccess(ResponseBody responseBody);

        void onFail(String message);
    }
}
