/*
 * Builds an order number from the configured game id plus random or time-based characters. It
 * throws a RuntimeException when the id is not marked ready.
 */
package com.zalrivio.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.internal.ConfigProvider;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

public class OrderNumWorker implements ConfigProvider {
	public static String maker(int codeLength) {
		String gameid = (String) IdsZenvidexCache.get().get("game_id");
		Object isReady = IdsZenvidexCache.get().get("is_game_id_ready");
		// A missing ready flag (null) counts as not ready, and an empty game_id fails too.
		if (isReady == null || !(Boolean)isReady || TextUtils.isEmpty(gameid)) {
			Log.e("error", "ixlavik_config.txt文件没有配置game_id项");
			throw new RuntimeException("ixlavik_config.txt文件没有配置game_id项");
		}
		String code = gameid;
		// For gameid "1234": codeLength 3 gives 3 random characters without the id, 4 to 9 gives
		// the id plus codeLength-4 random characters, and 10 or more gives the id plus a
		// time-based code.
		if (codeLength < gameid.length()) {
			code = ContextUtil.getRandomCode(codeLength);
		} else if (codeLength < gameid.length() + 6) {
			code = gameid + ContextUtil.getRandomCode(codeLength - gameid.length());
		} else {
			String timeCode = ContextUtil.getRandomTimeCode(codeLength - gameid.length());
			code = gameid + timeCode;
		}
		LogUtil.d("cppparam", code);
		return code;
	}
}
