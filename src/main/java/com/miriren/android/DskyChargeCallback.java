package com.miriren.android;

/**
 * 计费的结果：订单已创建、支付成功、失败或取消。
 */
public interface DskyChargeCallback {

    void onOrderCreated(String orderNo);

    void onChargePageSuccess(String msg);

    void onChargePageFailed(int code, String msg);

    void onChargePageCancel();
}
