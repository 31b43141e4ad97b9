/*
 * Gson model of a decoded coupon list reply, split into available and unavailable coupons.
 */
package com.miriren.android.coupon.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 适配优惠券
 *
 */
public class CouponWrap {
    @SerializedName("available")
    private List<Coupon> available;

    @SerializedName("unavailable")
    private List<Coupon> unavailable;

    public static CouponWrap fromData(String data) {
        // Null, empty text or a bare "[]" gives null instead of an object, so callers must check
        // for null; after a parse, either list can still be null when its key is missing.
        if (data == null || data.isEmpty() || "[]".equals(data)) {
            return null;
        }else{
            return new Gson().fromJson(data, CouponWrap.class);
        }
    }

    public List<Coupon> getAvailable() {
        return available;
    }

    public void setAvailable(List<Coupon> available) {
        this.available = available;
    }

    public List<Coupon> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(List<Coupon> unavailable) {
        this.unavailable = unavailable;
    }

}
