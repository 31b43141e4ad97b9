package com.zalrivio.lib.ui;

import android.view.View;

/**
 * 付费确认框的确定按钮：把金额交给确认框的监听。
 */
final class PayConfirmClickListener implements View.OnClickListener {

  final PayConfirmationDialog dialog;

  PayConfirmClickListener(PayConfirmationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (dialog.dialogListener != null) {
      dialog.dialogListener.onOkClick(String.valueOf(dialog.params.get("price")));
    }
  }
}
