/*
 * Chooses the tracking server base URL held in SDKConfig.DGC_SERVER_URL from an encrypted address
 * record. The record is either fetched from the CDN check URL or read from default shared
 * preferences, where it is cached with an expiry. The network path stores the raw encrypted record
 * and its expiry so that the cache path can reuse it until that time passes. Both paths return
 * true only when the URL actually changed, and isCacheSwith records which path made the last
 * change.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.telrino.hotfix.install.AesUtils;
import com.calbedex.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.calbedex.utils.HttpClientHelper;
import com.calbedex.utils.LogUtil;
import com.calbedex.utils.UrlAddress;

/**
 * 获取请求配置文件
 */
public class RequestConfig {

	private static final String TAG = "RequestConfig";
	/**
	 * Set true when the cache path changed the URL and false when the network path did; left as is
	 * when neither changed it.
	 */
	public static boolean isCacheSwith = false;

	/**
	 * 通过网络CDN获取地址
	 */
	public static boolean switchCDNByNetwork(Context context) {
		if (ContextUtil.isServerReachable(context)) {
			HttpClientHelper.ResponseResultObject responseResultObject = HttpClientHelper._requestCDNData(SDKConfig.getCommonCheckUrl(), "GET", null);
			if (responseResultObject.responseState != HttpClientHelper.ResponseWrapper.OK) {
				return false;
			}
			String strjson = responseResultObject.jsonStr;

			// Records of ten characters or fewer are rejected, since decryttAddress needs a
			// two-character method code and an eight-character key before the payload.
			if (!TextUtils.isEmpty(strjson) && strjson.length() > 10) {
				UrlAddress addressBean = UrlAddress.parseJson(decryttAddress(strjson));
				if (addressBean == null)
					return false;

				// addressBean.exp is in seconds from now; for example, exp 3600 stores the current
				// time plus 3,600,000 ms.
				long exp = System.currentTimeMillis() + addressBean.exp * 1000;
				// The still-encrypted string is cached, not the decrypted one, so switchCDNByCache
				// decrypts it again on each use.
				PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("address_exp", exp).commit();
				PreferenceManager.getDefaultSharedPreferences(context).edit().putString("address_string", strjson).commit();

				// 设置新的DGC_SERVERURL
				if (SDKConfig.DGC_SERVER_URL.equals(addressBean.action_sat)) {
					if (SDKConfig.DEBUG_VERSION)
						Log.d(TAG, "already the latest");
					return false;
				} else {
					SDKConfig.DGC_SERVER_URL = addressBean.action_sat;
					isCacheSwith = false;
					LogUtil.i("DsTrackstat", "switch cdn by network");
					return true;
				}
			} else
				return false;
		}
		return false;
	}

	/**
	 * 通过缓存的地址切换baseUrl
	 */
	public static boolean switchCDNByCache(Context context) {
		System.currentTimeMillis();
		// A missing expiry reads as 0, so a device that has never fetched the record counts as
		// expired.
		long exp = PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0);

		if (System.currentTimeMillis() < exp) { // 未到期
			if (SDKConfig.DEBUG_VERSION)
				Log.d(TAG, "not expire");
			UrlAddress addressBean = UrlAddress.parseJson(decryttAddress(PreferenceManager.getDefaultSharedPreferences(context).getString("address_string", ""))); // 提取缓存的加密地址，解密后解析为UrlAddress
			if (addressBean == null)
				return false;

			// The cache path only switches the URL; it never extends the stored expiry.
			if (SDKConfig.DGC_SERVER_URL.equals(addressBean.action_sat)) {
				LogUtil.d(TAG, "already the latest");
				return false;
			} else {
				SDKConfig.DGC_SERVER_URL = addressBean.action_sat;
				isCacheSwith = true;
				LogUtil.i("DsTrackstat", "switch cdn by cache");
				return true;
			}
		} else
			// 已到期
			return false;
	}



	/**
	 * 解密
	 * 
	 * @param strinput
	 *            第1,2个位置表示加密方式，第3-10个位置表示key，之后是加密字段
	 * @return 解密后的字符串
	 */
	private static String decryttAddress(String strinput) {

		// Characters 0-1 pick the cipher and 2-9 form the key, and the rest is ciphertext; a
		// 30-character input gives an 8-character key and 20 characters of ciphertext.
		String act = strinput.substring(0, 2);
		String key = strinput.substring(2, 10);
		String encryptstr = strinput.substring(10);

		try {
			if (act.equals("01")) {
				CryptUtils crypt = new CryptUtils(key);
				return crypt.decrypt(encryptstr);
			} else if (act.equals("02")) {
				return AesUtils.decrypt(key, encryptstr);
			}
		} catch (Exception e) {
			if (SDKConfig.DEBUG_VERSION)
				e.printStackTrace();
		}

		// Unknown method codes and decryption failures both yield null.
		return null;
	}

}
