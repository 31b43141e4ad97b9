package com.miriren.android.coupon.bean;

import com.google.gson.Gson;

/**
 * 优惠券：券码、名称、类型（"1"为打折，否则满减）、折扣、最高优惠、满减额、使用门槛、有效期（秒）和本单优惠金额。
 */
public class Coupon {

    private String couponCode;
    private String name;
    private String type;
    private String discount;
    private String maxDiscountAmount;
    private String fullDiscountAmount;
    private String fullAmount;
    private String startTime;
    private String endTime;
    private String discountAmount;

    /**
     * 由JSON文本得到优惠券，文本为空时为null。
     */
    public static Coupon fromData(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(data, Coupon.class);
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public String getFullDiscountAmount() {
        return fullDiscountAmount;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    /**
     * 券码相同即为同一张券。
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Coupon && couponCode != null && couponCode.equals(((Coupon) o).couponCode);
    }

    @Override
    public int hashCode() {
        return couponCode == null ? 0 : couponCode.hashCode();
    }
}
