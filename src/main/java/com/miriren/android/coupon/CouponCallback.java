/*
 * Receives coupon results: onLoaded gets a coupon string or null, onFail an error code and text.
 */
package com.miriren.android.coupon;

public interface CouponCallback {

    /**
     * 返回优惠券加载的结果，加载失败或暂无
     *
     * @param coupon 优惠券，如果非空，则是加载到的默认优惠券；如果为空，即加载失败或无可用优惠券
     */
    void onLoaded(String coupon);

    void onFail(int errCode, String errDetail);

}
