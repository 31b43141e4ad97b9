package com.ixlavik.zenvidex.interfaces;

import android.content.Intent;

/**
 * 支付渠道插件
 */
public interface PaymentInterface {

    boolean isEnabled();

    boolean hasAlreadyPaid();

    boolean isTransactionSuccess(int requestCode, int resultCode, Intent data);
}
