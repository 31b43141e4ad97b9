package com.zalrivio.lib.bigdata;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;

/**
 * 大数据查询：用户是否为某个支付方式的成熟用户（由该渠道的{@link PayUserMaturity}判断，目前只有支付宝）。
 */
public final class BgDataRequest {

    private static final String TAG = "BgDataRequest";

    private static final String ALIPAY_MATURITY = "com.zalrivio.android.alipay.AlipayUserMaturity";

    private static BgDataRequest sInstance;

    private PayUserMaturity alipayMaturity;

    private BgDataRequest() {
        try {
            alipayMaturity = (PayUserMaturity) Class.forName(ALIPAY_MATURITY).newInstance();
        } catch (Exception e) {
            LogUtil.d(TAG, "no alipay maturity: " + e);
        }
    }

    public static synchronized BgDataRequest getIntent() {
        if (sInstance == null) {
            sInstance = new BgDataRequest();
        }
        return sInstance;
    }

    public boolean isMatureUser(Context context, String methodId) {
        if (alipayMaturity == null) {
            return false;
        }
        return alipayMaturity.isMaturity(context, (String) IdsZenvidexCache.get().get("uid"));
    }
}
