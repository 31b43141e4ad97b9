/*
 * Queues analytics rows and uploads them to the SDK server as gzip-compressed, pipe-delimited text
 * over HTTP POST. The synchronized requestData buffers rows in dataList. For "post" it flushes at
 * 20 rows or from a timer ticking every 3 seconds; any other name flushes at once. A flush moves
 * rows into dataListClone and hands a copy to a five-thread pool. Each pooled task calls
 * _requestData, which formats, compresses and posts the body; on failure it passes the text to
 * ODRAPI and bumps failureCount. After three failures in a row, a registered
 * SwitchRequestUrlListener is asked to switch. Logout and heartbeat sends bypass the queue.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.BlackList.BlackListUtil;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.odr.ODRAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpClientRequest {
	public static final String Tag = "HttpClientRequest";
	/**
	 * Every queued upload runs here, so at most five posts are in flight at once.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);
	/**
	 * Run of failed uploads shared by all pool threads: set to 0 on HTTP 200 and incremented on
	 * any exception in _requestData.
	 */
	private static int failureCount = 0;
	/**
	 * Taken only with tryLock, so when several tasks see three failures together, one calls the
	 * switch listener and the rest carry on without waiting.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	private static SwitchRequestUrlListener switchRequestUrlListener;
	private HttpClientRequest() {
	}

	public enum ResponseWrapper {
		OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR;
	}

	/**
	 * Outcome of one send; in heartbeatReportRequestData responseState stays null when the send
	 * fails.
	 */
	public static class ResponseResultObject {
		public ResponseWrapper responseState;
		public int error_code = -1;
	}

	public interface RequestResultListener {
		void requestResultEvent(String reportName, boolean isSuccess, ResponseResultObject result);
	}

	public interface SwitchRequestUrlListener {
		void switchRequestUrlEvent();
	}

	private static Timer timer;
	private static TimerTask timerTask;
	/**
	 * url and context hold the values of the latest requestData call, so the timer task sends with
	 * them.
	 */
	private static String url;
	private static Context context;


	/**
	 * 插入登出数据
	 */
	public static void insertLogoutDataqurest(Context context, String url, String reportName,
											  LinkedHashMap<String, Object> data){
		// Replaces whatever logout data is stored with this one map.
		LogoutDataHandler.clearData();
		LogoutDataHandler.PutData(data);
	}

	/**
	 * 上报登出数据
	 */
	public static void logoutrequestData(Context context, String url, String reportName,
										 LinkedHashMap<String, Object> data){
		// Stored logout data is cleared, then this single row is sent straight through ODRAPI with
		// flag true rather than through the pool.
		LogoutDataHandler.clearData();
		String requestUrl;
		// A non-empty url is appended to the server base, e.g. "/a" gives base + "/a"; null or ""
		// posts to the base itself.
		if (!"".equals(url) && url != null) {
			requestUrl = SDKConfig.getServerUrl() + url;
		} else {
			requestUrl = SDKConfig.getServerUrl();
		}
		ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<>();
		list.add(data);
		StringBuffer str = getRequestData(list, "UTF-8");
		if(SDKConfig.DEBUG_VERSION) Log.i("Dsv2Trackstat", " request url " + requestUrl + "--" + str.toString());
		ODRAPI.submitReportTask(null, reportName, requestUrl, str.toString(), true);
	}

	static final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
	/**
	 * Pending rows; every access holds the class lock, through the synchronized methods or the
	 * timer's synchronized block.
	 */
	static final ArrayList<LinkedHashMap<String, Object>> dataList = new ArrayList<>();

	/**
	 * POST data is batched: sent once 20 entries are queued, otherwise by the timer task.
	 * Any other method sends immediately.
	 */
	public static synchronized void requestData(Context context, String url, String reportName,
			LinkedHashMap<String, Object> data) {
		// Blacklisted rows are dropped before any shared state changes.
		if (BlackListUtil.isRejected(data)) {
			Log.d("dlog", ">>>> blackList");
			return;
		}
		HttpClientRequest.context = context;
		HttpClientRequest.url = url;
		if(reportName.equalsIgnoreCase("post")){
				dataList.add(data);
				LogUtil.d("Dsv2Trackstat", "待上传数据量 ： " + (count) + "条");
				// count is the number of rows already queued before this one. Example: with 19
				// queued, this row makes it 20, so the batch is flushed and the overload resets
				// count to 0.
				if(++count == 20){
					fillData();
					requestData(context, url, reportName, new ArrayList<>(dataListClone),null);
				}else{
					try {
						// Starting is a no-op while a timer already runs.
						startTimerTask();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}else{
			// Everything pending is flushed, including queued "post" rows, and all of it is sent
			// under this call's reportName.
			dataList.add(data);
			fillData();
			// A fresh copy is handed over, so the pool task's list is unaffected when the next
			// flush clears dataListClone.
			requestData(context, url, reportName, new ArrayList<>(dataListClone),null);
		}
	}

	private static int count = 0;
	/**
	 * Callers must hold the class lock; afterwards dataListClone holds exactly the rows that were
	 * pending and dataList is empty.
	 */
	private static void fillData() {
		dataListClone.clear();
		dataListClone.addAll(dataList);
		dataList.clear();
	}


	final static ArrayList<LinkedHashMap<String, Object>> dataListClone = new ArrayList<>();

	/**
	 * Keeps at most one timer running; it is reset only by stopTimerTask.
	 */
	private static boolean taskIsStart = false;
	private static void startTimerTask() throws Exception {
		if(taskIsStart){
			return;
		}
		taskIsStart = true;
		if (timer == null){
			timer = new Timer();
		}
		if (timerTask != null){
			timerTask.cancel();
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Locks the class so a tick never interleaves with a synchronized requestData on
				// the same lists.
				synchronized (HttpClientRequest.class) {
					// The first tick that finds nothing pending ends the timer; the next queued
					// "post" row starts a new one.
					if(dataList.isEmpty()) {
						stopTimerTask();
						return;
					}
					fillData();
					LogUtil.d("Dsv2Trackstat","timer task run");
					requestData(context, url, "POST",new ArrayList<>(dataListClone),null);
				}
			}
		};
		// Delay 0: the first tick waits only until the calling requestData releases the lock, so
		// the row that started the timer goes out almost at once. Later rows then gather for up to
		// 3000 ms.
		timer.schedule(timerTask,0,3000);
		LogUtil.d("Dsv2Trackstat","call startTimerTask()");
	}

	private static void stopTimerTask(){
		if (!taskIsStart || timer == null){
			return;
		}
		taskIsStart = false;
		// A Timer cannot be reused after cancel, so it is nulled and startTimerTask builds a new
		// one.
		timer.cancel();
		timer = null;
		timerTask = null;
		LogUtil.d("Dsv2Trackstat","call stopTimerTask()");
	}


	/**
	 * Resets the batch count, then posts dataList on the pool. The returned Future completes when
	 * the send finishes. The listener receives the relative url as its first argument.
	 */
	public static Future<?> requestData(final Context ctx, final String url, final String method,
			final ArrayList<LinkedHashMap<String, Object>> dataList, final RequestResultListener listener) {
		synchronized (HttpClientRequest.class) {
			count = 0;
		}
		return pool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// After three failures in a row, every later send first offers the listener a
					// chance to switch. The server base is re-read by _requestData on each send.
					if (failureCount >= 3) {
						if (switchRequestUrlListener != null && lock.tryLock()) {
							try {
								switchRequestUrlListener.switchRequestUrlEvent();
							} finally {
								lock.unlock();
							}
						}
					}
					ResponseResultObject result = _requestData(ctx, url, method, dataList);
					boolean isSuccess = (result.responseState == ResponseWrapper.OK) ? true : false;

					if (listener != null) {
						listener.requestResultEvent(url, isSuccess, result);
					}
				} catch (Exception e) {
					if(SDKConfig.DEBUG_VERSION) e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Joins each map's values in insertion order with "|", drops the keys, and ends each row with
	 * "\n"; null becomes empty. Example: {a=1, b=null, c=x} gives "1|", "|", "x|", and the last
	 * "|" becomes "\n", so "1||x\n". An empty first map makes replace use index -1, which throws;
	 * the catch returns what was built so far.
	 */
	public static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> data,
			String encodeType) {
		StringBuffer sb = new StringBuffer();
		try {
			LogUtil.d("Dsv2Trackstat","before="+data.toString());
				for (LinkedHashMap<String, Object> map : data) {
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						if (entry.getValue() == null) {
							sb.append("");
						} else {
							sb.append(entry.getValue().toString());
						}
						sb.append("|");
					}
					sb.replace(sb.length() - 1, sb.length(), "\n");
				}
			LogUtil.d("Dsv2Trackstat","===="+sb.toString());
			return sb;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * Runs on a pool thread; reportName is used only when handing a failed body to ODRAPI.
	 */
	private static ResponseResultObject _requestData(Context context, String url,
			String reportName, ArrayList<LinkedHashMap<String, Object>> data) {
		String requestUrl;
		if (!"".equals(url) && url != null) {
			requestUrl = SDKConfig.getServerUrl() + url;
		} else {
			requestUrl = SDKConfig.getServerUrl();
		}
		StringBuffer str = getRequestData(data, "UTF-8");
		if(SDKConfig.DEBUG_VERSION) Log.i("Dsv2Trackstat", " request url " + requestUrl + "--" + str.toString());
		ResponseResultObject responseResultObject = new ResponseResultObject();
		try {
			URL uRL = new URL(requestUrl);
			HttpURLConnection conn;
			if (uRL.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpURLConnection) uRL.openConnection();
			} else {
				conn = (HttpURLConnection) uRL.openConnection();
			}
			conn.setConnectTimeout(3 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			// The body is gzip-compressed, so Content-Length below is the compressed size.
			conn.setRequestProperty("Content-Encoding", "gzip");
			conn.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");
			conn.setRequestProperty("User-agent", "Java/1.8.0_92");
			conn.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Connection", "keep-alive");


			LogUtil.d("Dsv2Trackstat","压缩前 字节数组长度： " + str.toString().getBytes().length);
			byte[] b = compress(str.toString());
			LogUtil.d("Dsv2Trackstat","压缩后 字节数组长度： " + b.length);
			conn.setRequestProperty("Content-Length", String.valueOf(b.length));


			conn.getOutputStream().write(b);

			int httpCode = conn.getResponseCode();
			LogUtil.d("Dsv2Trackstat","getResponseCode !!!" + httpCode);
			// Any other status is thrown as an IOException with the code as its message, so it
			// takes the same failure path as network errors.
			if (httpCode == HttpURLConnection.HTTP_OK) {
				failureCount = 0;
				responseResultObject.responseState = ResponseWrapper.OK;
				LogUtil.i("Dsv2Trackstat", " request success "+ dealResponseResult(conn.getInputStream()));
			} else {
				LogUtil.i("Dsv2Trackstat","request error !!!" + httpCode);
				throw new IOException(String.valueOf(httpCode));
			}
		} catch (IOException e) {
			// The uncompressed text is passed on with flag false, and the failure counts toward
			// the switch threshold.
			submitReport(requestUrl, reportName, str.toString());
			failureCount++;
			if (e instanceof ConnectTimeoutException) {
				responseResultObject.responseState = ResponseWrapper.TIMEOUT_ERROR;
			} else {
				responseResultObject.responseState = ResponseWrapper.IO_ERROR;
			}
			if(SDKConfig.DEBUG_VERSION) {
				Log.e("Dsv2Trackstat", "IO Exception 1.4.2:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("Dsv2Trackstat", "Exception:" + e.getMessage());
			failureCount++;
			submitReport(requestUrl, reportName, str.toString());
			responseResultObject.responseState = ResponseWrapper.OTHER_ERROR;
			if(SDKConfig.DEBUG_VERSION) e.printStackTrace();
		}
		return responseResultObject;
	}

	/**
	 * Sends str uncompressed and synchronously on the caller's thread to the heartbeat domain,
	 * with a 10 s connect timeout. failureCount is never touched, and errors are only logged.
	 */
	public static ResponseResultObject heartbeatReportRequestData(Context context, String reportName, String str) {
		String requestUrl;
		requestUrl = SDKConfig.getHeartbeatReportDomain(context);
		if(SDKConfig.DEBUG_VERSION) Log.i("Dsv2Trackstat", " request url " + requestUrl + "--" + str);
		ResponseResultObject responseResultObject = new ResponseResultObject();
		try {
			URL uRL = new URL(requestUrl);
			HttpURLConnection conn;
			if (uRL.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpURLConnection) uRL.openConnection();
			} else {
				conn = (HttpURLConnection) uRL.openConnection();
			}
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");
            conn.setRequestProperty("User-agent", "Java/1.8.0_92");
            conn.setRequestProperty("Accept", "application/json, text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Connection", "keep-alive");


			LogUtil.d("Dsv2Trackstat","压缩前 字节数组长度： " + str.toString().getBytes().length);
			byte[] b = strToByteArray(str);
			LogUtil.d("Dsv2Trackstat","压缩后 字节数组长度： " + b.length);
			conn.setRequestProperty("Content-Length", String.valueOf(b.length));


			conn.getOutputStream().write(b);

			int httpCode = conn.getResponseCode();
			LogUtil.d("Dsv2Trackstat","getResponseCode !!!" + httpCode);
			if (httpCode == HttpURLConnection.HTTP_OK) {
				responseResultObject.responseState = ResponseWrapper.OK;
				LogUtil.i("Dsv2Trackstat", " request success "+ dealResponseResult(conn.getInputStream()));
			} else {
				LogUtil.i("Dsv2Trackstat","request error !!!" + httpCode);
				throw new IOException(String.valueOf(httpCode));
			}
		} catch (Exception e) {
			Log.e("Dsv2Trackstat", "Exception:" + e.getMessage());
		}
		return responseResultObject;
	}

	/**
	 * Returns null for null or empty input. Closing the gzip stream writes its trailer, so close
	 * must come before toByteArray.
	 */
	private static byte[] compress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("utf-8"));
		gzip.close();
		return out.toByteArray();
	}

	/**
	 * 获取指定字符串的输出流
	 *
	 * @param content 字符串
	 * @return 字节数组
	 */
	public static byte[] strToByteArray(String content) {
		if (content == null) {
			return new byte[0];
		}
		// Uses the platform default charset, unlike compress, which always uses UTF-8.
		return content.getBytes();
	}

	private static void submitReport(String requestUrl, String reportName, String msg) {
		ODRAPI.submitReportTask(null, reportName, requestUrl, msg, false);
	}

	/**
	 * Reads the stream to its end in 1 KB chunks; after a read error it returns what was read so
	 * far, decoded with the default charset.
	 */
	private static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}
}
