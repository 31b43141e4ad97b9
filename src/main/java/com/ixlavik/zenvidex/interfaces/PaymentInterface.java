package com.ixlavik.zenvidex.interfaces;

import android.content.Intent;

import java.util.HashMap;

/**
 * 支付渠道插件
 */
public interface PaymentInterface {

    boolean isEnabled();

    boolean hasAlreadyPaid();

    /**
     * 按支付参数判断是否不提供本支付方式
     */
    boolean shouldFilter(HashMap<String, Object> params);

    boolean isTransactionSuccess(int requestCode, int resultCode, Intent data);
}
