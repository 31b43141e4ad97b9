package com.zalrivio.lib.plugin.interfaces;

/**
 * 中国移动计费插件（pay_cm）
 */
public interface CmccPaymentInterface {

    String getCmccChannel();
}
