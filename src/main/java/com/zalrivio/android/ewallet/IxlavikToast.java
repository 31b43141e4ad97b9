package com.zalrivio.android.ewallet;

import android.app.Activity;
import android.widget.Toast;

/**
 * 电子钱包的提示。
 */
final class IxlavikToast {

	private IxlavikToast() {
	}

	static void show(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
