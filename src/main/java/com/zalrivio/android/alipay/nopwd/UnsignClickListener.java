/*
 * Click listener for the unsign dialog. When AlipayFastPlugin's static result handler is set, it
 * runs AlipayFastUnsignDialog$3$1 on the BackgroundExecutor singleton and passes itself along.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;

import com.zalrivio.android.alipay.nopwd.executor.BackgroundExecutor;

final class UnsignClickListener implements View.OnClickListener {
	final AlipayUnsignDialog dialog;
	final Context context;

	UnsignClickListener(final AlipayUnsignDialog unsigndia,final Context con) {
		this.dialog = unsigndia;
		this.context = con;
	}

	@Override
	public final void onClick(final View v) {
		// With no handler set, the click is ignored and no background task starts.
		if (AlipayFastPlugin.resultHandler != null) {
			BackgroundExecutor.getInstance().execute(new AlipayFastUnsignDialog$3$1(this));
		}
	}
}
