/*
 * Copies the charge center's gzhText, trimmed, to the system clipboard as plain text and confirms
 * with a long toast. Nothing happens without an activity, a clipboard service or non-empty text.
 */
package com.miriren.android.frame.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Copy button click listener for {@link ChargeCenterDialog}.
 * <p>
 * Copies the GZH text to the system clipboard when tapped.
 */
final class CopyClickListener implements View.OnClickListener {
	final ChargeCenterDialog chargeCenter;
	CopyClickListener(ChargeCenterDialog f) {chargeCenter=f;}

		// 添加复制内容到粘贴板
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		if (chargeCenter.activity != null) {
			ClipboardManager clipboard = (ClipboardManager) chargeCenter.activity
			                      .getSystemService(chargeCenter.activity.CLIPBOARD_SERVICE);
			// The emptiness check runs before trim, so text made only of whitespace is still
			// copied, as an empty clip.
			if (chargeCenter.gzhText != null && !TextUtils.isEmpty(chargeCenter.gzhText) && clipboard != null) {
				ClipData clip = ClipData.newPlainText(
						"game_gzh", chargeCenter.gzhText.trim());
				if (clip != null) {
					clipboard.setPrimaryClip(clip);
					Toast.makeText(
							chargeCenter.activity,
							chargeCenter
									.getResourceString("charge_center_copy_text"),
							Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}
}
