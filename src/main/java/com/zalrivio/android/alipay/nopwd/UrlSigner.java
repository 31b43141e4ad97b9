package com.zalrivio.android.alipay.nopwd;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.config.SkynetConfig;

/**
 * 支付宝免密协议的签约页地址：用户在浏览器里签约，签完后页面跳回ixlavik://（参数is_success=T表示签约成功）。
 */
public final class UrlSigner {

	/** 签约页跳回游戏的地址 */
	static final String RETURN_URL = "ixlavik://alipay_agreement";

	/**
	 * 免密支付的结果回调
	 */
	public interface SignCallback {
	}

	private UrlSigner() {
	}

	/**
	 * 签约页地址：用户和游戏，跳回地址，用应用密钥做MD5签名。
	 */
	public static String getSignUrl(String userId) {
		String query = "user_id=" + userId
				+ "&game_id=" + IdsZenvidexCache.get().get("game_id")
				+ "&return_url=" + RETURN_URL;
		String sign = Md5Signer.sign(query, IdsZenvidexCache.get().getConfig("appKey"), "UTF-8");
		return SkynetConfig.SKYNET_PAYMENT_URL + "alipay/agreement_sign?" + query + "&sign=" + sign;
	}
}
