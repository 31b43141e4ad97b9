/*
 * A checkbox made of an image with a text label to its right, which toggles on a tap. A touch-up
 * flips isSelected, shows the matching drawable and notifies the listener, while a cancel only
 * redraws the current state. setChecked sets the state from code without notifying anyone. The two
 * state images come from setViewStates; while either one is null, a state change leaves the image
 * as it was.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StateCheckBox extends RelativeLayout {

    private ImageView mIv;
    private TextView mTv;
    private boolean isSelected = false;
    private OnCheckedChangeListener mListener;

    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;

    public StateCheckBox(Context context) {
        super(context);
        mIv = new ImageView(context);
        // This id must match the RIGHT_OF rule below that places the label beside the image.
        mIv.setId(0xEE01);
        addView(mIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTv = new TextView(context);
        LayoutParams lpTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTv.addRule(RelativeLayout.RIGHT_OF, 0xEE01);
        // -1 is RelativeLayout.TRUE, which switches on vertical centring.
        lpTv.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(mTv, lpTv);
        setFocusable(true);
        // Being long-clickable makes super.onTouchEvent return true for ACTION_DOWN, which is
        // needed to receive the ACTION_UP that toggles the state.
        setLongClickable(true);
    }

    public void setText(String text) {
        mTv.setText(text);
    }

    public void setTextSize(float sp) {
        mTv.setTextSize(sp);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    /**
     * The given params replace the image's layout params; the label stays aligned because it is
     * positioned by the image's id.
     */
    public void setViewStates(Drawable normalDrawable, Drawable selectedDrawable, LayoutParams params) {

        mNormalDrawable = normalDrawable;
        mSelectedDrawable = selectedDrawable;
        mIv.setImageDrawable(mNormalDrawable);
        mIv.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every ACTION_UP toggles the state, even if the finger is lifted outside the view's
        // bounds.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                setSelectedState();
                break;

            case MotionEvent.ACTION_CANCEL:
                setImage();
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The state flips and the listener fires even when the matching drawable is null and the image
     * stays unchanged.
     */
    private void setSelectedState() {
        if (isSelected) {
            if (null != mNormalDrawable) {
                mIv.setImageDrawable(mNormalDrawable);
            }
            isSelected = false;
        } else {
            if (null != mSelectedDrawable) {
                mIv.setImageDrawable(mSelectedDrawable);
            }
            isSelected = true;
        }
        if (null != mListener) {
            mListener.onCheckedChanged(this, isSelected);
        }
    }

    private void setImage() {
        if (isSelected) {
            if (null != mSelectedDrawable) {
                mIv.setImageDrawable(mSelectedDrawable);
            }
        } else {
            if (null != mNormalDrawable) {
                mIv.setImageDrawable(mNormalDrawable);
            }
        }
    }

    /**
     * Updates only the state and the image; the OnCheckedChangeListener is not called.
     */
    public void setChecked(boolean selected) {
        isSelected = selected;
        setImage();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(View v, boolean checkState);
    }

}
