package com.calbedex.utils;

import com.calbedex.track.config.SDKConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * v1统计的网络请求：地址为 SDKConfig.DGC_SERVER_URL + 路径，GET参数拼在地址后，POST参数以表单提交；
 * 服务端返回JSON {"error_code":0,"result":"..."}。连续失败3次后，下一次请求前先通知切换地址。
 */
public final class HttpClientHelper {
    private static final String TAG = "HttpClientHelper";
    private static final int TIMEOUT = 15 * 1000;
    private static ExecutorService pool = Executors.newFixedThreadPool(5);
    private static AtomicInteger failureCount = new AtomicInteger(0);
    private static ReentrantLock lock = new ReentrantLock();
    private static SwitchRequestUrlListener switchRequestUrlListener;

    private HttpClientHelper() {
    }

    public enum ResponseWrapper {
        OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR;
    }

    public static class ResponseResultObject {
        public ResponseWrapper responseState;
        public int error_code = -1;
        public String jsonStr;
        public String resultContent;
        public String url;
    }

    public interface RequestResultListener {
        void requestResultEvent(String url, boolean isSuccess, ResponseResultObject result);
    }

    public interface SwitchRequestUrlListener {
        void switchRequestUrlEvent();
    }

    public static void setSwitchRequestUrlListener(SwitchRequestUrlListener listener) {
        switchRequestUrlListener = listener;
    }

    /**
     * 异步请求，回调中的url为传入的路径
     */
    public static Future<?> requestData(final String url, final String method,
            final Map<String, Object> params, final RequestResultListener listener) {
        return pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (failureCount.get() >= 3) {
                        if (switchRequestUrlListener != null && lock.tryLock()) {
                            try {
                                switchRequestUrlListener.switchRequestUrlEvent();
                            } finally {
                                lock.unlock();
                            }
                        }
                    }
                    ResponseResultObject result = _requestData(url, true, method, params);
                    boolean isSuccess = result.responseState == ResponseWrapper.OK;
                    if (listener != null) {
                        listener.requestResultEvent(url, isSuccess, result);
                    }
                } catch (Exception e) {
                    if (SDKConfig.DEBUG_VERSION) e.printStackTrace();
                }
            }
        });
    }

    /**
     * 同步请求统计服务器
     *
     * @param rpc 为true时按服务端JSON解析 error_code 与 result
     */
    public static ResponseResultObject _requestData(String url, boolean rpc, String method,
            Map<String, Object> params) {
        ResponseResultObject result = request(SDKConfig.DGC_SERVER_URL + url, rpc, method, params);
        if (result.responseState == ResponseWrapper.OK) {
            failureCount.set(0);
        } else {
            failureCount.incrementAndGet();
        }
        return result;
    }

    /**
     * 同步请求完整地址（CDN上的配置），内容原样放在 jsonStr 中，不计入失败次数
     */
    public static ResponseResultObject _requestCDNData(String url, String method, Map<String, Object> params) {
        return request(url, false, method, params);
    }

    private static ResponseResultObject request(String url, boolean rpc, String method, Map<String, Object> params) {
        ResponseResultObject result = new ResponseResultObject();
        boolean post = "POST".equalsIgnoreCase(method);
        HttpURLConnection conn = null;
        try {
            String content = encodeParams(params);
            String requestUrl = (post || content.length() == 0) ? url : url + "?" + content;
            result.url = requestUrl;
            LogUtil.i(TAG, method + " URL===> " + requestUrl);
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                byte[] body = content.getBytes("UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "request error !!!" + code);
                throw new IOException(String.valueOf(code));
            }
            result.jsonStr = readAll(conn.getInputStream());
            result.responseState = ResponseWrapper.OK;
            LogUtil.i(TAG, " request success " + result.jsonStr);
            if (rpc) {
                try {
                    JSONObject obj = new JSONObject(result.jsonStr);
                    result.error_code = obj.getInt("error_code");
                    result.resultContent = obj.optString("result");
                } catch (Exception e) {
                    LogUtil.e(TAG, "bad response " + result.jsonStr);
                }
            }
        } catch (SocketTimeoutException e) {
            result.responseState = ResponseWrapper.TIMEOUT_ERROR;
            if (SDKConfig.DEBUG_VERSION) e.printStackTrace();
        } catch (IOException e) {
            result.responseState = ResponseWrapper.IO_ERROR;
            if (SDKConfig.DEBUG_VERSION) e.printStackTrace();
        } catch (Exception e) {
            result.responseState = ResponseWrapper.OTHER_ERROR;
            if (SDKConfig.DEBUG_VERSION) e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String encodeParams(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
