package com.miriren.android;

import java.io.Serializable;

/**
 * 一次计费的参数：外部订单号、商品、描述、单价、数量、透传参数、回调地址，以及选用的优惠券。
 */
public class MiriRenBean implements Serializable {

    public String outOrderNo;
    public String productId;
    public String desc;
    public float price;
    public int quantity;
    public String extraInfo;
    public String callbackUrl;
    public String referer;
    public CouponBean coupon;

    public MiriRenBean() {
    }

    public MiriRenBean(String outOrderNo, String productId, String desc, float price, int quantity,
                       String extraInfo, String callbackUrl) {
        this.outOrderNo = outOrderNo;
        this.productId = productId;
        this.desc = desc;
        this.price = price;
        this.quantity = quantity;
        this.extraInfo = extraInfo;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "MiriRenBean{outOrderNo=" + outOrderNo + ", productId=" + productId + ", desc=" + desc + ", price="
                + price + ", quantity=" + quantity + ", extraInfo=" + extraInfo + ", callbackUrl=" + callbackUrl
                + ", coupon=" + coupon + "}";
    }
}
