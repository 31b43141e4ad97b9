package com.zalrivio.lib.bigdata;

import android.content.Context;

/**
 * 用户在某个支付渠道的成熟度（大数据画像）。
 */
public interface PayUserMaturity {

    boolean isMaturity(Context context, String userId);

    void getMaturityFromServer(Context context);

    String getKey();
}
