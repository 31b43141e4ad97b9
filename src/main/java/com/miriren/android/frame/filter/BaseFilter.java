package com.miriren.android.frame.filter;

import com.miriren.android.frame.bean.Item;
import com.zalrivio.lib.bean.PaymentMethod;

/**
 * 支付方式过滤链的起点：一种支付方式和一个商品，本身什么都不过滤。
 * 各过滤器包住前一个，自己不过滤时由前一个决定。
 */
public class BaseFilter {

    private final PaymentMethod paymentMethod;
    private final Item paymentInfo;

    public BaseFilter(PaymentMethod paymentMethod, Item paymentInfo) {
        this.paymentMethod = paymentMethod;
        this.paymentInfo = paymentInfo;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public Item getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * 支付方式的插件名（日志用）。
     */
    public String getName() {
        return paymentMethod.pluginName;
    }

    public boolean isFiltered() {
        return false;
    }

    /**
     * 短信支付限制过滤（{@link com.miriren.android.frame.sms.SmsFilter}）。
     */
    public boolean isBlocked() {
        return false;
    }
}
