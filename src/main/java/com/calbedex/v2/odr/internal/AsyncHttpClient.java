package com.calbedex.v2.odr.internal;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;

/**
 * 异步 http 客户端：请求在线程池中执行，结果交给 AsyncHttpResponseHandler
 */
public class AsyncHttpClient {

    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private final List<Future<?>> mRequests = new ArrayList<Future<?>>();
    private int mTimeout = 10000;

    public AsyncHttpClient(Context context) {
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public synchronized void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public synchronized void removeAllHeaders() {
        mHeaders.clear();
    }

    public void get(String url, DSRequestParams params, AsyncHttpResponseHandler handler) {
        get(url, null, params == null ? null : params.toString(), handler);
    }

    public void get(String url, String params, AsyncHttpResponseHandler handler) {
        get(url, null, params, handler);
    }

    public void get(String url, Header[] headers, String params, AsyncHttpResponseHandler handler) {
        String fullUrl = TextUtils.isEmpty(params) ? url : url + (url.contains("?") ? "&" : "?") + params;
        submit("GET", fullUrl, headers, null, null, handler);
    }

    public void post(String url, String data, AsyncHttpResponseHandler handler) {
        submit("POST", url, null, data, null, handler);
    }

    public void post(Context context, String url, Header[] headers, String data, String contentType,
                     AsyncHttpResponseHandler handler) {
        submit("POST", url, headers, data, contentType, handler);
    }

    /**
     * 取消尚未完成的请求
     */
    public synchronized void cancelAllRequests(boolean mayInterruptIfRunning) {
        for (Future<?> request : mRequests) {
            request.cancel(mayInterruptIfRunning);
        }
        mRequests.clear();
    }

    private synchronized void submit(final String method, final String url, final Header[] headers, final String data,
                                     final String contentType, final AsyncHttpResponseHandler handler) {
        final Map<String, String> clientHeaders = new LinkedHashMap<String, String>(mHeaders);
        for (Iterator<Future<?>> it = mRequests.iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        mRequests.add(mPool.submit(new Runnable() {
            @Override
            public void run() {
                execute(method, url, clientHeaders, headers, data, contentType, handler);
            }
        }));
    }

    private void execute(String method, String url, Map<String, String> clientHeaders, Header[] headers, String data,
                         String contentType, AsyncHttpResponseHandler handler) {
        HttpURLConnection conn = null;
        int status = 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : clientHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (headers != null) {
                for (Header header : headers) {
                    if (header != null) {
                        conn.setRequestProperty(header.getName(), header.getValue());
                    }
                }
            }
            if (data != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType == null ? "text/plain;charset=utf-8" : contentType);
                OutputStream out = conn.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            status = conn.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            byte[] body = read(ok ? conn.getInputStream() : conn.getErrorStream());
            if (ok) {
                handler.onSuccess(status, null, body);
            } else {
                handler.onFailure(status, null, body, new IOException("http " + status));
            }
        } catch (Exception e) {
            handler.onFailure(status, null, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
