package com.miriren.android.frame.methodcontrol;

/**
 * 商品是否有服务器下发的支付费率（有则走费率方案）。
 */
final class PayEligibilityChecker {

    private static final PayEligibilityChecker INSTANCE = new PayEligibilityChecker();

    static PayEligibilityChecker getInstance() {
        return INSTANCE;
    }

    boolean isEligible(String productId) {
        return MethodControl.productRates != null && MethodControl.productRates.containsKey(productId);
    }
}
