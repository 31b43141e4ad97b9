package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

/**
 * 支付框架初始化时需要通知的支付插件
 */
public interface OnAppInitListener {

    void onAppInit(Activity activity);
}
