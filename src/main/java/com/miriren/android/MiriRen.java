package com.miriren.android;

import android.app.Activity;

/**
 * 支付SDK的入口：登录后初始化，然后打开充值中心或直接用某种支付方式计费。
 */
public final class MiriRen {

    private MiriRen() {
    }

    public static void initialize(Activity activity, DskySettings settings, DskyInitCallback callback) {
        MiriRenImpl.initialize(activity, settings, callback);
    }

    public static void showChargePage(MiriRenBean bean, DskyChargeCallback callback) {
        MiriRenImpl.showChargePage(bean, callback);
    }

    public static void startPayByMethodId(int methodId, MiriRenBean bean, DskyChargeCallback callback) {
        MiriRenImpl.startPayByMethodId(methodId, bean, callback);
    }
}
