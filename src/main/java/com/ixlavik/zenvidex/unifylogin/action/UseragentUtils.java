/*
 * Builds a user-agent string: a "UnifyAgent/1.0(" prefix, then name:value pairs each ending in
 * ";", closed with ");". The values come from the OS build, the cached login configuration,
 * ContextUtil and the request host. Only device brand, device model and local time pass through
 * getValidString. All other values are appended exactly as returned, and a null is written by
 * StringBuilder as "null".
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UseragentUtils {
	public final static String USER_AGENT = "user-agent";

	private String network_type;
	private String device_brand;
	private String packageName;
	private String channel;
	private String app_key;
	private String sdk_version;
	private String app_version;
	private String local_time;
	private String lang;

	public static String getUseragent(Context context) {
		StringBuilder useragent = new StringBuilder();
		useragent.append("UnifyAgent/1.0(");
		
		useragent.append("android:").append(Build.VERSION.RELEASE).append(";");

		useragent.append("oauth_consumer_key:").append(UnifyLoginCache.get().getConsumerKey()).append(";");

		useragent.append("auth_game_type:").append(UnifyLoginCache.get().getGametype()).append(";");

		useragent.append("channel:").append(UnifyLoginCache.get().getChannel()).append(";");

		useragent.append("app_version:").append(ContextUtil.getVersionName(context)).append(";");

		useragent.append("package:").append(context.getPackageName()).append(";");

		useragent.append("sdk_version:").append(UnifyLoginCache.get().getSdkVersion()).append(";");

		useragent.append("network_type:").append(ContextUtil.getNetworkType(context)).append(";");

		useragent.append("device_brand:").append(getValidString(Build.BRAND)).append(";");

		useragent.append("device_model:").append(getValidString(Build.MODEL)).append(";");

		useragent.append("device_id:").append(UnifyLoginCache.get().getNudid()).append(";");

		useragent.append("androidId:").append(ContextUtil.getAndroidId(context)).append(";");

		useragent.append("host:").append(UnifyLoginRequest.getUrlHost()).append(";");

		useragent.append("lang:").append(ContextUtil.getLanguage()).append(";");

		// The last pair is closed by ")" before its ";", which ends the bracketed list.
		useragent.append("local_time:").append(getValidString(ContextUtil.getTime())).append(");");

		return useragent.toString();
	}

	/**
	 * Null or empty input gives "". Text made only of letters, digits, "_" or "+" is kept as is.
	 * Anything else is URL-encoded as UTF-8, so "Pixel 7" becomes "Pixel+7", and spaces, ":" or
	 * ";" cannot break the pair format. If encoding throws, the original text is kept.
	 */
	private static String getValidString(String pStr) {
		String result = pStr;
		if (TextUtils.isEmpty(pStr))
			return "";
		if (!isValidString(pStr)) {
			try {
				result = URLEncoder.encode(pStr, "UTF-8");
			} catch (Exception e) {
				Log.i("UseragentUtils", "getValidString.error==> " + e.getMessage());
			}
		}
		return result;
	}

	private static boolean isValidString(String pStr) {
		// The pattern is compiled anew on every call and needs at least one character, but empty
		// input never reaches here.
		Pattern p = Pattern.compile("^[A-Za-z0-9_+]+$");
		Matcher m = p.matcher(pStr);
		return m.matches();

	}

}
