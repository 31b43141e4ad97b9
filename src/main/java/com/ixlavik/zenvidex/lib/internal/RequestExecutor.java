package com.ixlavik.zenvidex.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.config.OffcialUrlConfig;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.GetRequest;
import com.ixlavik.zenvidex.lib.request.PostRequest;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * SDK的网络请求：相对路径接在支付服务器地址（assets/zenvidex/config.json 的 PAYMENT_URL）后面，
 * 在后台线程执行，结果在主线程回调。
 */
public class RequestExecutor {

    private static final String TAG = "RequestExecutor";

    /** 设置该位时不附带设备ID（nudid） */
    static final int FLAG_NO_DEVICE_ID = 0x1000000;

    private static final int ERROR_CODE = -75124;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void makeRequestInBackground(final String method, final String path, final HashMap<String, ?> params,
                                               final int flags, final Class<?> resultType, final RequestCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = makeBlockRequest(method, path, params, flags, resultType);
                if (callback == null) {
                    return;
                }
                sMainHandler.post(new ResultTask(callback, result));
            }
        });
    }

    static String buildUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (OffcialUrlConfig.getOfficialUrl() == null) {
            OffcialUrlConfig.init(IdsZenvidexCache.get().getApplicationContext());
        }
        return OffcialUrlConfig.getOfficialUrl().getOnlinePaymentUrl() + path;
    }

    /**
     * 执行请求，返回resultType的对象（resultType为null时返回应答字符串），出错时返回{@link ServerError}。
     */
    static Object makeBlockRequest(final String method, String path, HashMap<String, ?> params, final int flags, Class<?> resultType) {
        final String url = buildUrl(path);
        final HashMap<String, Object> data = new HashMap<String, Object>();
        if (params != null) {
            data.putAll(params);
        }
        if ((flags & FLAG_NO_DEVICE_ID) == 0) {
            data.put("nudid", IdsZenvidexCache.get().getNewUDID());
        }
        BaseRequest request;
        if ("GET".equalsIgnoreCase(method)) {
            request = new GetRequest() {
                @Override
                protected String getPath() {
                    return url;
                }

                @Override
                protected HashMap<String, ?> getData() {
                    return data;
                }

                @Override
                protected int getFlags() {
                    return flags;
                }
            };
        } else {
            request = new PostRequest() {
                @Override
                protected String getPath() {
                    return url;
                }

                @Override
                protected HashMap<String, ?> getData() {
                    return data;
                }

                @Override
                protected int getFlags() {
                    return flags;
                }
            };
        }
        BaseResponse response = request.makeRequest(null);
        return parse(response, resultType);
    }

    static Object parse(BaseResponse response, Class<?> resultType) {
        if (response.isTimeout) {
            return error(ERROR_CODE, "Timeout error");
        }
        if (response.isException || response.mResponseStream == null) {
            LogUtil.e(TAG, response.mUrl + " failed: " + response.exception);
            return error(ERROR_CODE, "IO error");
        }
        String body;
        try {
            body = new String(Utils.toByteArray(response.mResponseStream), "UTF-8");
        } catch (Exception e) {
            return error(ERROR_CODE, "IO error");
        }
        LogUtil.d(TAG, response.mUrl + " -> " + response.mResponseCode + " " + body);
        Gson gson = new Gson();
        if (response.mResponseCode == 200) {
            if (resultType == null || resultType == String.class) {
                return body;
            }
            try {
                JSONObject obj = new JSONObject(body);
                if (obj.has("code")) {
                    String code = obj.getString("code");
                    if (!"0".equals(code)) {
                        return error(Integer.parseInt(code), obj.optString("msg"));
                    }
                    if (obj.has("result")) {
                        return gson.fromJson(obj.get("result").toString(), resultType);
                    }
                }
                return gson.fromJson(body, resultType);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return error(ERROR_CODE, "Parse JSON object error");
            }
        }
        if (response.mResponseCode >= 400 && response.mResponseCode <= 499) {
            try {
                ServerError error = gson.fromJson(body, ServerError.class);
                if (error != null && !TextUtils.isEmpty(error.err_detail)) {
                    return error;
                }
            } catch (Exception e) {
                // 不是JSON
            }
        }
        return error(response.mResponseCode, body);
    }

    private static ServerError error(int code, String detail) {
        ServerError error = new ServerError();
        error.err_code = code;
        error.err_detail = detail;
        return error;
    }
}
