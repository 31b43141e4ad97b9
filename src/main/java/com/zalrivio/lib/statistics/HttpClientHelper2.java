/*
 * Sends HTTP GET or POST requests through one static Apache HttpClient backed by a thread-safe
 * pooled connection manager, and packs each outcome into a Response with a status code, the body
 * and fields read from a JSON envelope. execute builds the request from baseUrl plus a path, runs
 * it on the calling thread and maps non-200 answers and IOExceptions to NETWORK_ERROR or TIMEOUT.
 * The async paths wrap execute in a RequestTask on a fixed five-thread pool. The shared failCount
 * is reset on each 200 from execute and raised on each IOException there, and RequestTask reads it
 * before sending.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpClientHelper2 {

	public static interface CompletionListener {
		public void onComplete();
	}

	public static interface DoneListener {
		public void onFinish();
	}

	/**
	 * Result holder: result, errCode and errMsg keep their defaults ("", -1, "") unless the body
	 * is JSON carrying those keys; status is 0 until a ResultStatus code is assigned.
	 */
	public static final class Response {
		public String url;
		public int status;
		public String body;
		public String result = "";
		public int errCode = -1;
		public String errMsg = "";
	}

	/**
	 * Codes stored in Response.status: TIMEOUT only for ConnectTimeoutException, NETWORK_ERROR for
	 * other IOExceptions (including non-200 answers in execute), EXCEPTION for anything else.
	 */
	public static final class ResultStatus {
		private ResultStatus(String s, int i) {
		}

		public static final int SUCCESS = 1;
		public static final int TIMEOUT = 2;
		public static final int NETWORK_ERROR = 3;
		public static final int EXCEPTION = 4;

		private static final int[] ALL;

		static {
			ALL = new int[] { SUCCESS, TIMEOUT, NETWORK_ERROR, EXCEPTION };
		}

		private static int[] copyValues() {
			return (int[]) ALL.clone();
		}
	}

	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	public static String baseUrl = "";
	private static String paramEquals = "=";
	private static String paramSeparator = "&";
	/**
	 * Consecutive IOException count from execute, compared against 3 by RequestTask.
	 */
	static int failCount = 0;
	static ReentrantLock lock = new ReentrantLock();
	static CompletionListener callback;
	private static HttpClient httpClient;
	private static String TAG = "HttpClientHelper";

	static {
		// Pool allows 20 connections per route and 100 in total; only the plain http scheme on
		// port 80 is registered.
		HttpParams params = new BasicHttpParams();
		// 设置最大链接数
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(20));
		// 设置总连接数
		ConnManagerParams.setMaxTotalConnections(params, 100);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		// Connect and socket read timeouts are both 15000 ms; a connect timeout surfaces as
		// ConnectTimeoutException and becomes TIMEOUT.
		httpClient = new DefaultHttpClient(conMgr, params);
		// 设置超时
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				15000);
	}

	private HttpClientHelper2() {

	}

	/**
	 * Runs execute on the caller's thread and discards the Response; exceptions are printed only
	 * in debug builds.
	 */
	private static void sendQuietly(String url, String method,
			String headerContent) {
		try {
			execute(url, false, method, headerContent);
		} catch (Exception ex) {
			if (SkynetConfig.DEBUG_VERSION) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The returned Future yields null from get because RequestTask is a Runnable; l is called once
	 * the request ends, whatever its outcome.
	 */
	private static Future submitAsync(String url, String method,
			String headerContent, DoneListener l) {
		return executor.submit(new RequestTask(url, method, headerContent, l));
	}

	/**
	 * Method is compared case-insensitively and anything but POST becomes GET; a null method
	 * throws from toUpperCase before the try block.
	 */
	public static Response execute(String url, boolean rpc, String method,
			String headerContent) {
		StringBuilder urlBuilder;
		HttpRequestBase req = null;
		if ("POST".equals(method.toUpperCase())) {
			urlBuilder = new StringBuilder();
			urlBuilder.append(baseUrl + "" + url);
			LogUtil.i(TAG, "POST URL===> " + urlBuilder.toString());
			req = new HttpPost(urlBuilder.toString());
			// 设置POST参数
			if (headerContent != null) {
				try {
					StringEntity content = new StringEntity(headerContent);
					((HttpPost) req).setEntity(content);
				} catch (UnsupportedEncodingException e) {
				}
			}
		} else {
			// For GET, headerContent is appended after '?' unencoded, e.g. url "/s" with "a=1&b=2"
			// gives baseUrl + "/s?a=1&b=2", so callers must encode values themselves.
			urlBuilder = new StringBuilder();
			urlBuilder.append(baseUrl);
			urlBuilder.append(url);

			if (headerContent != null) {
				urlBuilder.append("?");
				urlBuilder.append(headerContent);// 应该自己去判断使用URLEncoder.encode
			}
			LogUtil.i(TAG, "GET URL===> " + urlBuilder.toString());
			LogUtil.writeLogToSD("GET URL===> " + urlBuilder.toString());
			req = new HttpGet(urlBuilder.toString());
		}

		Response resp = new Response();
		try {
			HttpResponse reqResp = httpClient.execute(req);
			int code = reqResp.getStatusLine().getStatusCode();
			resp.url = url;

			// Throwing here routes non-200 answers into the IOException handler, so they raise
			// failCount and yield NETWORK_ERROR; abort releases the connection without reading the
			// entity.
			if (code != HttpStatus.SC_OK) {
				LogUtil.e(TAG, "request error !!!" + code);
				req.abort();
				throw new IOException(String.valueOf(code));
			}

			// A 200 ends the failure streak that RequestTask checks.
			failCount = 0;
			resp.status = ResultStatus.SUCCESS;

			resp.body = EntityUtils.toString(reqResp.getEntity());
			resp.status = ResultStatus.SUCCESS;

			// Keys are read in order and any failure stops silently, so a non-JSON body still
			// reports SUCCESS; e.g. {"err_code":0,"err_msg":"ok"} sets errCode 0 and errMsg "ok"
			// and leaves result "".
			try {
				JSONObject jObj = new JSONObject(resp.body);
				resp.errCode = jObj.getInt("err_code");
				resp.errMsg = jObj.getString("err_msg");
				resp.result = jObj.getString("result");
			} catch (Exception e) {
			}
			LogUtil.i(TAG, " request success " + resp.body);

		} catch (IOException e) {
			failCount++;
			if (e instanceof ConnectTimeoutException) {
				// 超时
				resp.status = ResultStatus.TIMEOUT;
			} else {
				resp.status = ResultStatus.NETWORK_ERROR;
			}
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Non-IO exceptions leave failCount unchanged.
			resp.status = ResultStatus.EXCEPTION;
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}

		return resp;
	}

	/**
	 * Builds the query from the map with values URL-encoded as UTF-8 but keys as given, without
	 * baseUrl or JSON parsing; e.g. {q:"a b", n:2} gives url?q=a+b&n=2 in the map's iteration
	 * order.
	 */
	private static Response requestGet(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		if (params != null && params.size() > 0) {
			sb.append("?");
			int count = params.size();
			int i = 0;
			for (String key : params.keySet()) {
				sb.append(key);
				sb.append(paramEquals);
				try {
					sb.append(URLEncoder.encode(
							String.valueOf(params.get(key)), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
				// i counts pairs written, so '&' goes only between pairs and never after the last.
				if (i < count - 1) {
					sb.append(paramSeparator);
				}
				i++;
			}
		}
		LogUtil.i(TAG, "GET URL===> " + sb.toString());
        LogUtil.writeLogToSD("GET URL===> " + sb.toString());

        HttpGet httpGet = new HttpGet(sb.toString());

		Response resp = new Response();
		try {
			HttpResponse reqResp = httpClient.execute(httpGet);
			int code = reqResp.getStatusLine().getStatusCode();
			resp.url = url;

			// Only a 200 resets failCount here; failures never raise it.
			if (code == HttpStatus.SC_OK) {
				failCount = 0;
				resp.status = ResultStatus.SUCCESS;

				resp.body = EntityUtils.toString(reqResp.getEntity());
				resp.status = ResultStatus.SUCCESS;

				LogUtil.i(TAG, " request success " + resp.body);
			} else {
				LogUtil.e(TAG, "request error !!!" + code);
				httpGet.abort();
			}

		} catch (IOException e) {
			if (e instanceof ConnectTimeoutException) {
				resp.status = ResultStatus.TIMEOUT;
			} else {
				resp.status = ResultStatus.NETWORK_ERROR;
			}
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			resp.status = ResultStatus.EXCEPTION;
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
		return resp;
	}

	/**
	 * Stores the callback that RequestTask looks at once failCount reaches 3.
	 */
	private static void setListener(CompletionListener listener) {
		callback = listener;
	}

	/**
	 * Fire-and-forget: no listener, and the Future is dropped.
	 */
	private static void sendAsync(String url, String method,
			String headerContent) {
		executor.submit(new RequestTask(url, method, headerContent, null));
	}
}
