/*
 * Sends HTTP requests through the RequestCall wrapper and reports each outcome to a
 * RequestCallback: success always arrives as code 0 with the raw response string, and failure goes
 * through callbackOnFail with code -1. stringRequest POSTs its params as a JSON body with
 * user-agent, language and Authorization headers. The first getRequest adds a platform query and
 * builds similar headers, while the second sends the caller's headers as given. The first two
 * methods read the Activity from UnifyLoginCache for the user-agent, so
 * UnifyLoginCache.get(Activity) must have run before them, or get() throws.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.HeaderUtils;
import com.ixlavik.zenvidex.unifylogin.action.UseragentUtils;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback.StringCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.GetRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.PostStringRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求帮助类
 */
public class RequestHelper {

	public static final String tag = "RequestHelper";
	/**
	 * Appended to the server's desc when a 401 failure message is built, so a 401 can be
	 * recognised from the message string alone.
	 */
	public static final String TOKEN_TIMEOUT_SUFFIX = " 401";

	/**
	 * Builds the Authorization value with HeaderUtils from the url and the fixed method "POST". A
	 * null params map sends an empty body rather than "{}".
	 */
	public static void stringRequest(final String url, final Map<String, String> params,final RequestCallback callback)
	{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("user-agent", UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
		headers.put("Accept-Language", "zh_CN");
		headers.put("Authorization", HeaderUtils.addHeaderTokenOnly(url, "POST"));
		String content = paramsToJsonStr(params);
		Log.i(tag, "postRequest url:" + url + "  Useragent: " + headers.get("user-agent") + "  content:" + content);
		PostStringRequest request = new PostStringRequest(url, null, null, headers, content, MediaType.parse("application/json"), 0);
		RequestCall requestCall = new RequestCall(request);
		requestCall.execute(new StringCallBack() {
			@Override
			public void onError(BasicException e, int account_id) {
				// The fail code is always -1 whatever the exception's code; the exception decides
				// only the payload chosen by callbackOnFail.
				callbackOnFail(callback, -1, e);
				Log.i(tag, "getUserInfo getCode:" + e.getCode());
				Log.i(tag, "getUserInfo onError:" + e.getDesc());
				Log.i(tag, "getUserInfo account_id:" + account_id);
			}

			@Override
			public void onResponse(String response, int account_id) {
				// The response is handed over unparsed with the fixed success code 0.
				callback.onSuccess(0, response);
				Log.i(tag, "getUserInfo account_id:" + account_id);
				Log.i(tag, "getUserInfo response:" + response);
			}
		});
	}

	public static void getRequest(final String url, final HashMap<String, String> params, final RequestCallback callback)
	{
        // The query is appended with "?", so the url must not already have one; for example "a/b"
        // becomes "a/b?platform=2". The params map is passed to GetRequest separately.
        String urls = url+"?platform=2";
		HashMap<String, String> headers_map = new HashMap<String, String>();
		headers_map.put("user-agent", UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
		headers_map.put("Accept-Language", "zh_CN");
		GetRequest request = new GetRequest(urls, null, params, headers_map, 0);
		RequestCall requestCall = new RequestCall(request);
		Log.d(tag, "getRequest url:" + urls + "  Useragent: " + UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
		requestCall.execute(new StringCallBack() {
			@Override
			public void onError(BasicException e, int account_id) {

				callbackOnFail(callback, -1, e);
				Log.i(tag, "strRequest onError:" + e.getDesc());
				Log.i(tag, "strRequest account_id:" + account_id);
			}

			@Override
			public void onResponse(String response, int account_id) {

				callback.onSuccess(0, response);
				Log.i(tag, "strRequest account_id:" + account_id);
			}
		});
	}

	/**
	 * Unlike the other overload, adds no platform query and no default headers, and does not touch
	 * UnifyLoginCache.
	 */
	public static void getRequest(final String url, final HashMap<String, String> params, final HashMap<String, String> headers, final RequestCallback callback) {
		GetRequest request = new GetRequest(url, null, params, headers, 0);
		RequestCall requestCall = new RequestCall(request);
		Log.d(tag, "getRequest2 url:" + url);
		requestCall.execute(new StringCallBack() {
			@Override
			public void onError(BasicException e, int account_id) {
				callbackOnFail(callback, -1, e);
				Log.i(tag, "strRequest2 onError:" + e.getDesc());
				Log.i(tag, "strRequest2 account_id:" + account_id);
			}

			@Override
			public void onResponse(String response, int account_id) {

				callback.onSuccess(0, response);
				Log.i(tag, "strRequest2 account_id:" + account_id);
				Log.i(tag, "strRequest2 response:" + response);
			}
		});
	}

	/**
	 * A null map gives "" and an empty map gives "{}". Each entry becomes a string field. If a put
	 * throws, the loop stops, the error is printed, and the fields added so far are still
	 * returned.
	 */
	private static String paramsToJsonStr(Map<String, String> params) {

		if (params == null) {
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		try {
			for (String key : params.keySet()) {
				jsonObject.put(key, params.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		String str = jsonObject.toString();
		return str;
	}

	/**
	 * Chooses the failure payload in three steps. It starts as a fixed message. A non-null
	 * exception whose code is not -200 replaces it with the exception itself. A 401 replaces
	 * either with the "desc" field of the JSON in e.getDesc() plus " 401", so {"desc":"expired"}
	 * gives "expired 401". If that JSON can't be parsed, a second fixed message is used. errCode
	 * is passed through unchanged.
	 */
	private static void callbackOnFail(RequestCallback requestCallback, int errCode, BasicException e) {

		Object objParams = "网络连接失败";

		if (e != null && e.getCode() != -200) {
			objParams = e;
		}

		// Runs after the step above, so a 401 overrides the exception payload chosen there.
		if ( e.getCode() == 401) {
			JSONObject json;

			try {
				json =  new JSONObject(e.getDesc());
				String desc = json.get("desc").toString() + TOKEN_TIMEOUT_SUFFIX;
				objParams = desc;
			} catch (Exception e1) {
				e1.printStackTrace();
				objParams = "请求失败";
			}
		}

		requestCallback.onFail(errCode, objParams);
	}
}
