/*
 * Decides whether the current user passes an Alipay maturity check, using an XML profile fetched
 * from a server. The profile is stored Base64-encoded under ali_maturity_info, with its time under
 * ali_maturity_time, and parsed into UserAlipayInfo. getMaturityFromServer starts a background
 * fetch only when nothing is cached, and getFlagForServer stores a successful response. isMaturity
 * parses the cached XML lazily and checks it against server-supplied rules or a built-in default;
 * a failed server-rule check clears a cache older than 30 days.
 */
package com.zalrivio.android.alipay;

import android.content.Context;
import android.text.TextUtils;

import com.zalrivio.lib.bigdata.PayUserMaturity;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SdcardBasicConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AlipayUserMaturity implements PayUserMaturity {
	private static byte[] LOCK = new byte[1];
	private UserAlipayInfo userInfo;

	static final private String TAG = "AlipayUserMaturity";

	public String getFlagForLocal() {
		// Returns the decoded XML, or null when nothing is cached.
		String maturityInfo = SdcardBasicConfig.newInstance().getString("ali_maturity_info");
		if (TextUtils.isEmpty(maturityInfo)) {
			return null;
		}
		return new String(Base64.decode(maturityInfo));
	}

	public String getFlagForServer(Context context) {
		String maturityResponse = MaturityRequester.request(context);
		// Only responses containing the success marker are cached; any other response is returned
		// without being stored.
		if (!TextUtils.isEmpty(maturityResponse) && maturityResponse != null && maturityResponse.contains("<is_success>T</is_success>")) {
			SdcardBasicConfig.newInstance().putString("ali_maturity_info", Base64.encode(maturityResponse.getBytes()));
			SdcardBasicConfig.newInstance().putString("ali_maturity_time", "" + System.currentTimeMillis());
			// Parses the newly stored XML if no parsed profile exists yet; a parse exception
			// removes both cache keys before the commit below.
			if (userInfo == null || !userInfo.isParser) {
				try {
					userInfo = new UserAlipayInfo(getFlagForLocal());
					LogUtil.d(TAG, userInfo.toString());
				} catch (Exception e) {
					e.printStackTrace();
					SdcardBasicConfig.newInstance().remove("ali_maturity_info");
					SdcardBasicConfig.newInstance().remove("ali_maturity_time");
				}
			}
			SdcardBasicConfig.newInstance().commit();
		}
		return maturityResponse;
	}

	private void uploadLocalFlag() {
		String maturityStr = getFlagForLocal();
		if (maturityStr != null) {
			LogUtil.d(TAG, "local alipay:" + maturityStr);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("alixml", maturityStr);
			params.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
			try {
				// Posts the decoded XML as alixml together with the game type; a failure is only
				// logged.
				Object response = RequestExecutor.makeBlockRequest("POST", "user_alipay_mark", params, -1, null);
				if (response == null || response instanceof ServerError) {
					LogUtil.d(TAG, "uploadStatistics error");
				} else if (response instanceof String) {
					LogUtil.d(TAG, "uploadStatistics:" + (String) response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isMaturity(Context context, String userId) {
		// An empty cache produces an unparsed profile with null fields, not an exception. Only a
		// parse exception clears the cache and returns false.
		if (userInfo == null || !userInfo.isParser) {
			try {
				userInfo = new UserAlipayInfo(getFlagForLocal());
			} catch (Exception e) {
				e.printStackTrace();
				SdcardBasicConfig.newInstance().remove("ali_maturity_info");
				SdcardBasicConfig.newInstance().remove("ali_maturity_time");
				SdcardBasicConfig.newInstance().commit();
				return false;
			}
		}

		boolean result = false;
		HashMap<String, String> serverConfig = IdsZenvidexCache.get().getPaymentConfig("alipay_maturity_config");
		LogUtil.d(TAG, "server config:" + serverConfig);
		LogUtil.d(TAG, "user data:" + userInfo.toString());

		// Each config key must name a declared String field of UserAlipayInfo, and the user's
		// value must appear between commas in the config value. For example, with pay_flag=",1,2,"
		// a value of 1 matches ",1,". A null user value skips that key, and a non-String field
		// such as isParser fails the cast, which makes the result false.
		if (serverConfig != null && !serverConfig.isEmpty()) {
			result = true;
			Set<String> keys = serverConfig.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();

				String userData = null;
				try {
					Field field = userInfo.getClass().getDeclaredField(key);
					userData = (String) field.get(userInfo);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(TAG, key + " config error");
					result = false;
					break;
				}
				String serverConfigValue = serverConfig.get(key);
				LogUtil.d(TAG, "compare-----" + key + ", userData:" + userData + ",serverConfigValue:" + serverConfigValue);
				if (userData != null) {
					if (serverConfigValue.indexOf("," + userData + ",") == -1) {
						result = false;
						break;
					}
				}
			}
		} else {
			LogUtil.d(TAG, "use default alipay maturity config ");
			// Without server rules the built-in rule returns directly, so the cache expiry below
			// is not checked on this path.
			return "1".equals(userInfo.pay_flag) && "1".equals(userInfo.sign_kj_flag) && ("A2".equals(userInfo.mob_pay_ability_level) || "A1".equals(userInfo.mob_pay_ability_level))
					&& ("低".equals(userInfo.pay_suc_cnt_game_6_m_flag) || "中".equals(userInfo.pay_suc_cnt_game_6_m_flag) || "高".equals(userInfo.pay_suc_cnt_game_6_m_flag));
		}
		//检查缓存时效
		if (!result) {
			long time = System.currentTimeMillis();
			long saveTime = BasicConfig.getLong("ali_maturity_time");
			// 30L keeps the product in long: 30 days is 2,592,000,000 ms, which is above the int
			// maximum of 2,147,483,647.
			if ((time - saveTime) > 30L * 24 * 60 * 60 * 1000) {
				// 大于30天则清除缓存
				SdcardBasicConfig.newInstance().remove("ali_maturity_info");
				SdcardBasicConfig.newInstance().remove("ali_maturity_time");
				SdcardBasicConfig.newInstance().commit();
			}
		}
		return result;
	}

	@Override
	public void getMaturityFromServer(final Context context) {
		// Skips the fetch when data is already cached or the server is unreachable; otherwise the
		// fetch runs on the shared request thread pool.
		if (!TextUtils.isEmpty(SdcardBasicConfig.newInstance().getString("ali_maturity_info")) || !ContextUtil.isServerReachable(context)) {
			return;
		}
		LogUtil.d(TAG, "from server get user alipay maturity info");
		RequestExecutor.getThreadPoolExecutor().execute(new MaturityFetchRunnable(this, context));
	}

	@Override
	public String getKey() {
		return null;
	}
}
