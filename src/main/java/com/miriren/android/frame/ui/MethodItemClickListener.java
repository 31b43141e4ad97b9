package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.miriren.android.frame.SelectMeThod;

import java.util.ArrayList;

/**
 * List item click handler for {@link PaySelectDialog}.
 * <p>
 * When an item is tapped, notifies the listener with the selected
 * method ID and discount, then dismisses the dialog.
 */
final class MethodItemClickListener implements AdapterView.OnItemClickListener {
	final PaySelectDialog selectDialog;
	final PaySelectDialog.SelectListener listener;
	/**
	 * Raw list. Each element must be a SelectMeThod or the cast throws ClassCastException.
	 */
	final ArrayList methods;
	MethodItemClickListener(PaySelectDialog f, PaySelectDialog.SelectListener l,
			ArrayList m) {
		selectDialog = f;
		listener = l;
		methods = m;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position must be in range of methods. confirmed is set only after onSelect returns, and
		// only when both listener and list exist.
		if (listener != null && methods!=null) {
			listener.onSelect(((SelectMeThod) methods.get(position)).methodid,
					((SelectMeThod) methods.get(position)).discount);
			selectDialog.confirmed = true;
		}
	}
}
