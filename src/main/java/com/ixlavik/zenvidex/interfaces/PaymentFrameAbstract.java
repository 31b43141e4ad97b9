/*
 * Base class for payment-framework plugins whose defaults report that nothing has been bought or
 * paid. No product counts as purchased, the total paid is 0 and gift lookups return null. Actions
 * such as purchaseProduct and showRedeemView do nothing and never call their handler.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentFrameAbstract extends Plugin implements PaymentFrameworkInterface {

    @Override
    public void onUserLoggedIn() {

    }

    @Override
    public boolean isProductPurchased(String productId) {
        return false;
    }

    @Override
    public void showRedeemView(Activity activity, PluginResultHandler handler) {

    }

    @Override
    public void purchaseProduct(Activity activity, String productId, String productName, String extra,
                                PluginResultHandler handler) {

    }

    @Override
    public Map<String, Object> getPayConfig(int payType) {
        // A new empty map is returned on every call, so callers need no null check and any changes
        // they make don't carry over to the next call.
        return new HashMap<String, Object>();
    }

    @Override
    public float getTotalPaidAmount() {
        return 0;
    }

    @Override
    public void getGivensListForProduct(PluginResultHandler handler) {

    }

    @Override
    public String getGivensForProduct(String productId) {
        return null;
    }
}
