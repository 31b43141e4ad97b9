/*
 * Watches the account input and shows or hides the extra phone-number row to match it. Empty text
 * hides the clear button and both the view and the layout. Any text shows the clear button. Text
 * containing "@" shows the view and layout, and other text hides them. Each change ends by
 * invalidating the container so it redraws.
 */
package com.zalrivio.android.alipay.nopwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrivio.lib.utils.LogUtil;

final class InputWatcher implements TextWatcher {

	final AgreementSignDialog dialog;
	final View view;
	final RelativeLayout layout;
	final LinearLayout container;
	
	InputWatcher(AgreementSignDialog d, View v, RelativeLayout r, LinearLayout l){
		dialog = d;
		view = v;
		layout = r;
		container = l;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s == null || TextUtils.isEmpty(s) || "".equals(s)) {
			dialog.clearButton.setVisibility(android.view.View.GONE);
			LogUtil.d("AgreenmentSignDialog",
					"alipayAccountEdit onFocusChangeListener...isMobileNO");
			view.setVisibility(android.view.View.GONE);
			layout.setVisibility(android.view.View.GONE);
		} else {
			LogUtil.d("AgreenmentSignDialog", "alipayAccountEdit input s:" + s);
			dialog.clearButton.setVisibility(android.view.View.VISIBLE);
			if (s.toString().contains("@")) {
				// Visibility changes here only when the current state is GONE, so a view that is
				// INVISIBLE stays INVISIBLE.
				if (view.getVisibility() == android.view.View.GONE) {
					view.setVisibility(android.view.View.VISIBLE);
				}

				if (layout
						.getVisibility() == android.view.View.GONE) {
					layout
							.setVisibility(android.view.View.VISIBLE);
				}
				LogUtil.d("AgreenmentSignDialog",
						"alipayAccountEdit onFocusChangeListener...isEmail");
			} else {
				LogUtil.d("AgreenmentSignDialog",
						"alipayAccountEdit onFocusChangeListener...isMobileNO");
				// Text without "@", such as a phone number, hides the row again, so deleting the
				// "@" collapses it.
				view.setVisibility(android.view.View.GONE);
				layout.setVisibility(android.view.View.GONE);
			}

		}
		container.invalidate();
	}

}
