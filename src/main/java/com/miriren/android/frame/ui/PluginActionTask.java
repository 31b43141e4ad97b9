package com.miriren.android.frame.ui;

/**
 * 支付插件的一次操作（结果只用于关闭等待框，见{@link IxlavikFragment$24$1}）。
 */
final class PluginActionTask {
    final PaymentFragment fragment;

    PluginActionTask(PaymentFragment fragment) {
        this.fragment = fragment;
    }
}
