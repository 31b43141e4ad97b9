package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.plugin.Plugin;

public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {

    public static final String ALREADY_PAID = "already_paid";
    public static final String NOT_SUPPORTED = "not_supported";

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean hasAlreadyPaid() {
        return false;
    }

    public boolean isInitialized() {
        return true;
    }

    public String getPayChannelId() {
        return null;
    }

    @Override
    public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) {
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

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }
}
