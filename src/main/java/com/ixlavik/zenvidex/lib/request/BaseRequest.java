/*
 * Runs one HTTP request, with optional retries, and packs each outcome into a BaseResponse.
 * makeRequest asks the subclass for a fresh HttpUriRequest on every attempt and fetches a per-host
 * client from HttpClientManager. onBeforeExecute then arms a timeout and sets the proxy, and
 * execute fills the response fields that makeRequest copies into the result. A timer on one shared
 * background thread aborts the request if it outlives getTimeout(), and execute cancels that timer
 * once the server answers. An instance may run makeRequest only once.
 */
package com.ixlavik.zenvidex.lib.request;

import android.net.Proxy;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.lib.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseRequest {

    private static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * 30 * 1000 ms, i.e. 30 seconds.
     */
    private static final long TIMEOUT_DEFAULT = 30 * 1000L;
    /**
     * One handler thread, started at class load, is shared by every instance and only ever runs
     * timeout callbacks.
     */
    private static Handler sTimeoutHandler;

    static {
        HandlerThread t = new HandlerThread("request_thread");
        t.start();
        sTimeoutHandler = new Handler(t.getLooper());
    }

    private Header[] mAllHeaders;
    private HttpUriRequest mRequest;
    private InputStream mResponseStream;
    private int mResponseCode;
    private String mContentType;
    private long mContentLength;
    private boolean mRequestIsMade;

    /**
     * Reset at the start of each attempt, set by the timeout callback and copied into
     * BaseResponse.isTimeout.
     */
    boolean mIsTimeout;

    /**
     * Runs on the shared timeout thread and aborts whichever inner request the current attempt
     * built, which interrupts the blocking client.execute call in execute.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (RequestConfiguration.DEBUG_VERSION) {
                Log.v(TAG, toString() + " old thread timeout");
            }
            abort();
            mIsTimeout = true;
        }
    };

    public BaseRequest() {
    }

    /**
     * A null result means a single attempt: retryCount stays 0, so the loop condition's
     * --retryCount yields -1 and stops.
     */
    protected RetryInterface getRetryInterface() {
        return null;
    }

    /**
     * A value of zero or less disables the timer, because onBeforeExecute only posts it when the
     * value is positive.
     */
    protected long getTimeout() {
        return TIMEOUT_DEFAULT;
    }

    /**
     * The client argument is replaced on every attempt by the client HttpClientManager picks for
     * the request host. Failures are reported in the returned response rather than thrown, except
     * the two state and argument checks.
     */
    public BaseResponse makeRequest(HttpClient client) {
        if (mRequestIsMade) {
            throw new IllegalStateException("Request can only be made once.");
        }
        mRequestIsMade = true;
        RetryInterface retry = getRetryInterface();
        int retryCount = 0;
        // A negative retryTimes() is clamped to 0.
        if (null != retry && (retryCount = retry.retryTimes()) < 0) {
            retryCount = 0;
        }
        BaseResponse response = null;
        do {
            boolean e = false;
            mIsTimeout = false;
            // A new inner request is built for each attempt, so a request aborted by the timer is
            // never reused.
            mRequest = getInnerRequest();
            if (mRequest == null) {
                throw new IllegalArgumentException("getInnerRequest() returned null.");
            }

            Exception e1 = null;
            try {
                // If the URI has no host, getHost() returns null and the lookup throws, which the
                // catch below records as an exception response.
                client = HttpClientManager.getInstance().getHttpClient(mRequest.getURI().getHost());
                this.onBeforeExecute(client, mRequest);
                this.execute(client, mRequest);
            } catch (Exception e6) {
                if (RequestConfiguration.DEBUG_VERSION) {
                    e6.printStackTrace();
                }
                e1 = e6;
                e = true;
            }
            // A response is built for every attempt, successful or not. It carries the still-open
            // response stream, and nothing here closes it.
            response = new BaseResponse();
            response.isTimeout = mIsTimeout;
            response.mResponseCode = mResponseCode;
            response.mResponseStream = mResponseStream;
            response.isException = e;
            response.contentLength = mContentLength;
            response.contentType = mContentType;
            response.exception = e1;
            response.mUrl = getFinalUrl();
            response.mAllHeaders = mAllHeaders;
            response.mBaseRequest = this;
        } while ((retry == null || retry.needRetry(response)) && --retryCount >= 0);

        return response;
    }

    /**
     * In debug builds it logs the headers and POST body first. After executing, it records the
     * status, body stream, headers, content type and length, and throws IOException when the
     * entity or its stream is null.
     */
    private void execute(HttpClient client, HttpUriRequest request) throws IOException {


        if (RequestConfiguration.DEBUG_VERSION) {
            StringBuilder sb = new StringBuilder();
            Header[] headers = request.getAllHeaders();
            if (null != headers) {
                for (Header header : headers) {
                    if (null != header) {
                        sb.append(header.getName() + ":" + header.getValue() + "\n");
                    }
                }
            }
            if (request instanceof HttpPost) {
                HttpEntity entity1 = ((HttpPost) request).getEntity();
                // Bodies of at most 2048 bytes are logged URL-decoded; larger ones log only their
                // length.
                if (entity1.getContentLength() <= 2048) {
                    String encode = null;
                    try {
                        encode = new String(Utils.toByteArray(entity1.getContent()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(encode)) {
                        sb.append("params:" + URLDecoder.decode(encode) + "\n");
                    }
                } else {
                    sb.append("post params length:" + entity1.getContentLength());
                }
            }
            Log.d(TAG, getFinalUrl());
            Log.v(TAG, sb.toString());
        }

        HttpResponse response1 = client.execute(request);

        // The timer is cancelled as soon as the response headers arrive, so the caller reading the
        // body later is not cut off by it.
        synchronized (this) {
            if (!mIsTimeout) {
                sTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            }
            StatusLine statusLine = response1.getStatusLine();
            if (statusLine != null) {
                mResponseCode = statusLine.getStatusCode();
            }

            HttpEntity entity = response1.getEntity();
            if (entity == null) {
                throw new IOException("Entity null, no response got from server.");
            } else {
                mResponseStream = entity.getContent();
                if (mResponseStream == null) {
                    throw new IOException("InputStream null, no response got from server.");
                } else {
                    mAllHeaders = response1.getAllHeaders();
                    Header contentType = entity.getContentType();
                    if (contentType != null) {
                        mContentType = contentType.getValue();
                    }

                    // HttpEntity reports a negative length when the size is unknown.
                    mContentLength = entity.getContentLength();
                }
            }
        }
    }

    /**
     * Called by the timeout callback. It does nothing before a request exists and ignores requests
     * that cannot be aborted.
     */
    final void abort() {
        if (mRequest != null) {
            try {
                mRequest.abort();
            } catch (UnsupportedOperationException e) {
                ;
            }
        }

    }

    /**
     * The timer is armed here, before execute, so it also covers connecting. The proxy parameter
     * is set or removed on the shared client every call, so a proxy from an earlier request does
     * not linger when the system has none.
     */
    protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
        long timeout = this.getTimeout();
        if (timeout > 0L) {
            sTimeoutHandler.postDelayed(mTimeoutRunnable, timeout);
        }

        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        HttpHost httpHost = null;
        if (host != null) {
            httpHost = new HttpHost(host, port);
        }

        if (httpHost != null) {
            client.getParams().setParameter("http.route.default-proxy", httpHost);
        } else {
            client.getParams().removeParameter("http.route.default-proxy");
        }

    }

    /**
     * Returns the request of the latest attempt, or null before makeRequest has run.
     */
    public HttpUriRequest getHttpUriRequest() {
        return mRequest;
    }

    protected abstract String getPath();

    protected abstract String getMethod();

    protected abstract HashMap<String, ?> getData();

    protected abstract int getFlags();

    /**
     * Must return a non-null request; makeRequest calls this once per attempt.
     */
    protected abstract HttpUriRequest getInnerRequest();

    /**
     * Copied into each response's mUrl and logged in debug builds.
     */
    public abstract String getFinalUrl();

    /**
     * Charset subclasses use when encoding parameters.
     */
    protected String getDefaultEncoder() {
        return "UTF-8";
    }
}
