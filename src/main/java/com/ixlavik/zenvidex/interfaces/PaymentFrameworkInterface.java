package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 支付框架插件
 */
public interface PaymentFrameworkInterface {

    void onUserLoggedIn();

    boolean isProductPurchased(String productId);

    void showRedeemView(Activity activity, PluginResultHandler handler);

    void purchaseProduct(Activity activity, String productId, String productName, String extra,
                         PluginResultHandler handler);

    Map<String, Object> getPayConfig(int payType);

    float getTotalPaidAmount();

    void getGivensListForProduct(PluginResultHandler handler);

    String getGivensForProduct(String productId);
}
