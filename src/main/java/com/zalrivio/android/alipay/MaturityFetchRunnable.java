package com.zalrivio.android.alipay;

import android.content.Context;

/**
 * 后台向服务器取用户的支付宝成熟度。
 */
final class MaturityFetchRunnable implements Runnable {

    final AlipayUserMaturity maturity;
    final Context context;

    MaturityFetchRunnable(AlipayUserMaturity maturity, Context context) {
        this.maturity = maturity;
        this.context = context;
    }

    @Override
    public final void run() {
        maturity.getFlagForServer(context);
    }
}
