package com.zalrivio.lib.ui;

import android.view.View;

/**
 * 付费成功框的按钮：关闭对话框，通知监听。
 */
final class PaySuccessClickListener implements View.OnClickListener {

  final PayConfirmationDialog dialog;

  PaySuccessClickListener(PayConfirmationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    if (dialog.dialogListener != null) {
      dialog.dialogListener.onGoToClick();
    }
  }
}
