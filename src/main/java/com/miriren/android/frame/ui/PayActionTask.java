package com.miriren.android.frame.ui;

/**
 * 发起支付：加上商品对本支付方式的配置，需要时在本地生成订单号，再交给支付插件，
 * 结果由{@link IxlavikFragment$17$1}处理。
 */
final class PayActionTask implements Runnable {
    final PaymentFragment fragment;

    PayActionTask(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.applyPayConfig();
        if (fragment.paymentMethod.needGenerateOrder) {
            fragment.buildOrderId();
        }
        fragment.plugin.pay(fragment.payParams, new IxlavikFragment$17$1(this));
    }
}
