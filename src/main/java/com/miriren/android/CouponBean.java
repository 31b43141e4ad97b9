package com.miriren.android;

import java.io.Serializable;

/**
 * 充值中心选中的优惠券（优惠券模块返回的JSON）：券码、本单优惠金额和名称。
 */
public class CouponBean implements Serializable {

    private String couponCode;
    private String discountAmount;
    private String name;

    public String getCouponCode() {
        return couponCode;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CouponBean{couponCode=" + couponCode + ", discountAmount=" + discountAmount + ", name=" + name + "}";
    }
}
