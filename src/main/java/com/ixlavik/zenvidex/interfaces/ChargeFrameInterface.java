package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 计费框架插件（"charge"）
 */
public interface ChargeFrameInterface {

    /**
     * 显示计费界面
     */
    void showChargeView(Activity activity, Map<Object, Object> params, PluginResultHandler handler);

    /**
     * 用指定的支付方式（params里的Integer "paymethod"）计费
     */
    void startPayByMethodId(Activity activity, Map<Object, Object> params, PluginResultHandler handler);

    /**
     * 设置此次充值是否只需要一次
     */
    void setCharegeOnce(boolean isCharege);

    boolean getCharegeOnce();
}
