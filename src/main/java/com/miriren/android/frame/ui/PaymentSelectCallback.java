package com.miriren.android.frame.ui;

import com.miriren.android.CouponBean;

/**
 * Callback interface for payment method selection from a payment list:
 * a method was selected, or the selection was cancelled.
 */
public abstract interface PaymentSelectCallback {

    /**
     * couponBean is null when no coupon was chosen.
     */
    public abstract void onPaymentSelected(int methodId, float price,
                                           CouponBean couponBean);

    /**
     * Called when the list closes without a choice.
     */
    public abstract void onPaymentCancel();
}
