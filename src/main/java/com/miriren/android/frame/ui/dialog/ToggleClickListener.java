/*
 * Opens or closes one help row on each click, showing or hiding its answer text and divider and
 * switching the arrow between its down and up images.
 */
package com.miriren.android.frame.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ToggleClickListener implements View.OnClickListener {
	final HelpDialog helpDialog;
	final TextView contentView;
	final View divider;
	final ImageView  arrow;

	ToggleClickListener(HelpDialog helpDialog, TextView paramTextView, View paramView,
			ImageView paramImageView) {
		this.helpDialog = helpDialog;
		contentView = paramTextView;
		divider = paramView;
		arrow = paramImageView;
	}

	public final void onClick(View paramView) {
		// Only VISIBLE counts as open, so an INVISIBLE answer is treated as closed and made
		// visible. Each toggle rebuilds the arrow's normal and pressed images through
		// setupTouchFeedback.
		if ((contentView.getVisibility() != View.GONE)
				&& (contentView.getVisibility() != View.INVISIBLE)) {
			contentView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			helpDialog.setupTouchFeedback(arrow, "list_down_normal.png");
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		helpDialog.setupTouchFeedback(arrow, "list_up_normal.png");
	}
}
