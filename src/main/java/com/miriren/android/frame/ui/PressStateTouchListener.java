/*
 * Swaps an image view's drawable as a touch goes down and up. Before that, it logs the view's
 * current drawable state values as a comma-separated list.
 */
package com.miriren.android.frame.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalrivio.lib.utils.LogUtil;

final class PressStateTouchListener implements android.view.View.OnTouchListener {

    final ChargeCenterDialog chargeCenterDialog;
    final ImageView imageView;
    final Drawable normalDrawable;
    final Drawable pressedDrawable;

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        int drawableState[] = imageView.getDrawableState();
        LogUtil.i("IxlavikDialog", "press =16842919enabled =16842910");
        StringBuilder stringbuilder = new StringBuilder();
        int i = drawableState.length;
        for (int j = 0; j < i; j++)
        {
            int k = drawableState[j];
            stringbuilder.append((new StringBuilder()).append(k).append(",").toString());
        }

        LogUtil.i("IxlavikDialog", (new StringBuilder()).append("sb = ").append(stringbuilder.toString()).toString());
        // Action 0 is ACTION_DOWN and shows normalDrawable, and action 1 is ACTION_UP and shows
        // pressedDrawable; other actions such as move or cancel leave the image as it is.
        if (motionevent.getAction() == 0)
            imageView.setImageDrawable(normalDrawable);
        else
        if (motionevent.getAction() == 1)
            imageView.setImageDrawable(pressedDrawable);
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    PressStateTouchListener(ChargeCenterDialog chargecenterdialog, ImageView imageview, Drawable drawable, Drawable drawable1)
    {
        chargeCenterDialog = chargecenterdialog;
        imageView = imageview;
        normalDrawable = drawable;
        pressedDrawable = drawable1;
    }
}
