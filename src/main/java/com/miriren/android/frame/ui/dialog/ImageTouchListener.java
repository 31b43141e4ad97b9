/*
 * Swaps an ImageView between a pressed drawable and a normal drawable as a finger goes down and
 * up. It leaves the touch to the view's normal handling, so the view's click listener still runs.
 */
package com.miriren.android.frame.ui.dialog;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ImageTouchListener implements View.OnTouchListener {
	final HelpDialog owner;
	final ImageView imageView;
	final Drawable pressedDrawable;
	final Drawable normalDrawable;

	ImageTouchListener(HelpDialog owner, ImageView paramImageView,
			Drawable paramDrawable1, Drawable paramDrawable2) {
		this.owner = owner;
		imageView = paramImageView;
		pressedDrawable = paramDrawable1;
		normalDrawable = paramDrawable2;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		int[] localObject = this.imageView.getDrawableState();
		StringBuilder localStringBuilder = new StringBuilder();
		int k = localObject.length;
		for (int l = 0; l < k; l++) {
			int i = localObject[l];
			localStringBuilder.append(i + ",");
		}
		// Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; any other action leaves the
		// image unchanged.
		if (paramMotionEvent.getAction() == 0) {
			this.imageView.setImageDrawable(this.pressedDrawable);
		}
		if (paramMotionEvent.getAction() == 1) {
			this.imageView.setImageDrawable(this.normalDrawable);
		}
		// Returning false lets the view handle the event too, so the OnClickListener on the same
		// view still fires.
		return false;
	}
}
