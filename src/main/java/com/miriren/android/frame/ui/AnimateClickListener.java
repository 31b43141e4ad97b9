/*
 * Forwards a click to ChargeCenterDialog.animateLayout with one layout, one image, two text views
 * and a float ratio, all captured at construction. Each listener instance therefore animates only
 * the views it was built with, and the clicked view itself is ignored.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AnimateClickListener implements android.view.View.OnClickListener {

    final ChargeCenterDialog chargeCenterDialog;
    final ImageView imageView;
    final RelativeLayout layout;
    /**
     * Passed unchanged to animateLayout as its last argument.
     */
    final float ratio;
    final TextView titleView;
    final TextView priceView;

    @Override
    public final void onClick(View view)
    {
        chargeCenterDialog.animateLayout(layout, imageView, titleView, priceView, ratio);
    }

    AnimateClickListener(ChargeCenterDialog chargecenterdialog, RelativeLayout relativelayout, ImageView imageview, TextView textview, TextView textview1, float f)
    {
        chargeCenterDialog = chargecenterdialog;
        layout = relativelayout;
        imageView = imageview;
        titleView = textview;
        priceView = textview1;
        ratio = f;
    }
}
