/*
 * Base class for payment plugins. It gives PaymentInterface fallback answers and empty lifecycle
 * hooks, so a concrete plugin only has to implement pay. Unless overridden, the plugin reports
 * itself as disabled, not already paid, never filtering, initialized, with no channel id and no
 * successful transaction. The host Activity is passed to each lifecycle hook, so a subclass that
 * overrides them gets host events without storing the Activity itself.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.bean.PaymentMethod;

import java.util.HashMap;

public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {

    public static final String ALREADY_PAID = "already_paid";
    public static final String NOT_SUPPORTED = "not_supported";

    @Override
    public boolean isEnabled() {
        // Returns false until overridden, so a subclass that implements only pay counts as
        // switched off.
        return false;
    }

    @Override
    public boolean hasAlreadyPaid() {
        return false;
    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> params) {
        return false;
    }

    /**
     * 发起支付，结果交给handler
     */
    public abstract void pay(HashMap<String, Object> params, PluginResultHandler handler);

    /**
     * 创建订单的时机：1 支付前由服务器创建，2 支付后创建，3 本地生成，4 不创建
     */
    public int getCreateOrderPoint(PaymentMethod method) {
        // The method argument is ignored, so every payment method gets the same timing unless a
        // subclass decides per method.
        return 1;
    }

    /**
     * 订单类型（8为虚拟货币）
     */
    public int getOrderType() {
        return 2;
    }

    /**
     * 创建订单前，加入本渠道的订单参数
     */
    public void orderCreateBeforePaid(HashMap<String, Object> orderData) {

    }

    public boolean isInitialized() {
        return true;
    }

    public String getPayChannelId() {
        // Null, not an empty string, stands for no channel id by default.
        return null;
    }

    @Override
    public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) {
        // Whatever the request code, result code or Intent, the default never recognises an
        // activity result as a successful transaction.
        return false;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }
}
