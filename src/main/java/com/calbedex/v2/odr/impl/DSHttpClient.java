/*
 * Wraps one shared AsyncHttpClient with a five-second timeout behind GET and POST overloads that
 * report results to a DSResponseHandler. Each request method returns without sending when the url
 * is empty. Each one wraps the caller's handler in AsyncResponseHandlerAdapter, which decodes the
 * response body as UTF-8 and lets only the first callback through. Header maps become SimpleHeader
 * arrays through getRequestHead. addHead and removeHead change the headers held on the shared
 * client, and shutdown cancels all outstanding requests.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedex.v2.odr.internal.AsyncHttpClient;
import com.calbedex.v2.odr.internal.AsyncHttpResponseHandler;
import com.calbedex.v2.odr.internal.DSRequestParams;
import com.calbedex.v2.odr.internal.DSResponseHandler;
import com.calbedex.v2.odr.utils.ReportLogUtils;

import java.util.Map;

import org.apache.http.Header;

/**
 * http通信实现类
 * 
 * 
 */
public class DSHttpClient {
	private AsyncHttpClient mHttpClient;
	/**
	 * Created once by newInstance; later calls return the same object and ignore their context.
	 */
	private static DSHttpClient instance = null;

	private DSHttpClient(Context context) {
		this.mHttpClient = new AsyncHttpClient(context);
		this.mHttpClient.setTimeout(5000); // 5s超时
	}
	
	public void removeHead() {
	    this.mHttpClient.removeAllHeaders();
	}
	
	public void addHead(String key, String value) {
        if(key != null && value != null){
            this.mHttpClient.addHeader(key, value);
        }
    }

	/**
	 * Synchronized so that two threads calling at once cannot build two clients.
	 */
	public static synchronized DSHttpClient newInstance(Context context) {
		if (instance == null) {
			instance = new DSHttpClient(context);
		}
		return instance;
	}

	public void get(Context context, String url, DSResponseHandler responseHandler) {
		this.get(url, "", responseHandler);
	}

	public void get(final String url, final DSRequestParams requestParams, DSResponseHandler responseHandler) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Only this overload logs the full request url.
		this.printRequestURL(url, requestParams);
		this.mHttpClient.get(url, requestParams, new AsyncResponseHandlerAdapter(responseHandler));
	}

	/**
	 * 重载get方法，参数为String
	 * 
	 * @param url
	 * @param requestParams
	 * @param responseHandler
	 */
	public void get(final String url, final String requestParams, DSResponseHandler responseHandler) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		this.mHttpClient.get(url, requestParams, new AsyncResponseHandlerAdapter(responseHandler));
	}

	public void post(String url, DSResponseHandler responseHandler) {
		this.post(url, "", responseHandler);
	}

	/**
	 * http post请求数据
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            请求参数
	 * @param responseHandler
	 *            callback
	 */
	public void post(String url, String params, DSResponseHandler responseHandler) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		this.mHttpClient.post(url, params, new AsyncResponseHandlerAdapter(responseHandler));
	}

	public void post(Map<String,String> head, String url, String data, DSResponseHandler responseHandler) {
	    if (TextUtils.isEmpty(url)) {
            return;
        }
	    
	    if (head != null && !head.isEmpty()) {
	        // A non-empty map goes to the overload that takes a Header array, with null passed for
	        // the remaining arguments.
	        this.mHttpClient.post(null, url, getRequestHead(head), data, null, new AsyncResponseHandlerAdapter(responseHandler));
	    } else {
	        this.mHttpClient.post(url, data, new AsyncResponseHandlerAdapter(responseHandler));
	    }
	}
	
	public void get(Map<String,String> head, String url, String requestParams, DSResponseHandler responseHandler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        if (head != null && !head.isEmpty()) {
            this.mHttpClient.get(url, getRequestHead(head), requestParams, new AsyncResponseHandlerAdapter(responseHandler));
        } else {
            this.mHttpClient.get(url, requestParams, new AsyncResponseHandlerAdapter(responseHandler));
        }
    }
	
	/**
	 * Sizes the array from the map. Entries with an empty name or value are left out, and i counts
	 * only the headers actually written.
	 */
	private Header[] getRequestHead(Map<String,String> head) {
        Header[] headers = null;
        // Returns null for an empty map; both callers shown here check for entries first.
        if (!head.isEmpty()) {
            headers = new SimpleHeader[head.size()];
            int i = 0;
            for (String name : head.keySet()) {
                String value = head.get(name);
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                    continue;
                }
                SimpleHeader header = new SimpleHeader();
                header.setName(name);
                header.setValue(value);
                headers[i] = header;
                i++;
            }
        }
        return headers;
    }
	
	public void post(String url, String data, Header[] header, DSResponseHandler responseHandler) {
	    if (TextUtils.isEmpty(url)) {
            return;
        }
	    this.mHttpClient.post(null, url, header, data, null, new AsyncResponseHandlerAdapter(responseHandler));
	}
	

	/**
	 * The true argument asks the client to interrupt requests that are already running as well.
	 */
	public void shutdown() {
		this.mHttpClient.cancelAllRequests(true);
	}

	private class AsyncResponseHandlerAdapter extends AsyncHttpResponseHandler {
		private DSResponseHandler mResponseHandler;
		/**
		 * Set by whichever callback runs first, so the wrapped handler is told at most once per
		 * request.
		 */
		private boolean mIsCallbacked = false;

		public AsyncResponseHandlerAdapter(DSResponseHandler responseHandler) {
			this.mResponseHandler = responseHandler;
		}

		@Override
		public void onSuccess(int statusCode, Header[] heads, byte[] responseBody) {
			if (this.mIsCallbacked) {
				return;
			}
			this.mIsCallbacked = true;
			try {
				// A null body makes the String constructor throw NullPointerException, so the
				// handler then receives null.
				String value = new String(responseBody, "UTF-8");
				this.mResponseHandler.onSuccess(statusCode, value);
			} catch (Exception e) {
				this.mResponseHandler.onSuccess(statusCode, null);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (this.mIsCallbacked) {
				return;
			}
			this.mIsCallbacked = true;
			try {
				// As in onSuccess, a null or undecodable body reaches the handler as null.
				String value = new String(responseBody, "UTF-8");
				this.mResponseHandler.onFailure(statusCode, value);
			} catch (Exception e) {
				this.mResponseHandler.onFailure(statusCode, null);
			}
		}
	}
	
	

	/**
	 * Example: url /report with params that print as a=1 logs request_url: /report?a=1, and with
	 * null params only the url is logged.
	 */
	private void printRequestURL(String url, DSRequestParams params) {
		String request_url = url;
		if (params != null) {
			request_url = url + "?" + params.toString();
		}
		ReportLogUtils.i("dstrace", "request_url: " + request_url);
	}
}
