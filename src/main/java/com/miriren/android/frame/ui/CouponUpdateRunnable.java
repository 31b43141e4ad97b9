/*
 * Shows a chosen coupon, or the lack of one, in the charge center's price summary. It first stores
 * the coupon as selectedCoupon, then fills the coupon tip, description, discount and amount-to-pay
 * labels. With a coupon, the amount to pay is the static priceText minus the discount. Any
 * exception while parsing or setting text is logged and swallowed.
 */
package com.miriren.android.frame.ui;

import android.util.Log;

import com.miriren.android.CouponBean;

import java.util.Locale;

final class CouponUpdateRunnable implements Runnable {

    final ChargeCenterDialog chargeCenterDialog;
    final CouponBean coupon;

    @Override
    public final void run()
    {
        // Assigned before the try so the payment listeners see the new coupon even if a label
        // update throws.
        chargeCenterDialog.selectedCoupon = coupon;
        try
        {
            if (coupon != null)
            {
                chargeCenterDialog.backgroundCouponTip.setText("已选推荐优惠");
                chargeCenterDialog.couponDescView.setText(coupon.getName());
                // Locale.ENGLISH keeps the decimal point a dot whatever the device locale.
                String s1 = String.format(Locale.ENGLISH, "%.2f", new Object[] {
                    Float.valueOf(coupon.getDiscountAmount())
                });
                chargeCenterDialog.discountsTip.setText((new StringBuilder()).append("￥").append(s1).toString());
                // priceText is parsed as a float, so a non-numeric price throws here after the
                // discount label is already set. For a price of "30" and a discount of 5.5, the
                // label reads ￥25.50.
                Float float1 = Float.valueOf(Float.valueOf(ChargeCenterDialog.priceText).floatValue() - Float.valueOf(coupon.getDiscountAmount()).floatValue());
                String s = String.format(Locale.ENGLISH, "%.2f", new Object[] {
                    float1
                });
                chargeCenterDialog.expenseAmountTip.setText((new StringBuilder()).append("￥").append(s).toString());
                Log.e("IxlavikDialog", (new StringBuilder()).append("updateCouponInfo.productPrice ===> ").append(ChargeCenterDialog.priceText).toString());
                return;
            }
            chargeCenterDialog.backgroundCouponTip.setText("未使用优惠券");
            chargeCenterDialog.couponDescView.setText("");
            chargeCenterDialog.discountsTip.setText("￥ 0.00");
            // Without a coupon, the price is shown as priceText stands, not reformatted to two
            // decimals.
            chargeCenterDialog.expenseAmountTip.setText((new StringBuilder()).append("￥").append(ChargeCenterDialog.priceText).toString());
            Log.e("IxlavikDialog", (new StringBuilder()).append("updateCouponInfo.productPrice ===> ").append(ChargeCenterDialog.priceText).toString());
        }
        catch (Exception exception)
        {
            Log.d("IxlavikDialog", exception.getMessage());
            exception.printStackTrace();
        }
    }

    CouponUpdateRunnable(ChargeCenterDialog chargecenterdialog, CouponBean couponbean)
    {
        chargeCenterDialog = chargecenterdialog;
        coupon = couponbean;
    }
}
