/*
 * Click listener for a BaseDialog that first calls dismiss() and then, only if onClosedListener is
 * set, passes the same view to it, so that listener runs after the dismiss request.
 */
package com.zalrivio.lib.ui;

import android.view.View;

final class BaseDismissClickListener implements android.view.View.OnClickListener {

  //---------------------------------------------------------------------------

  final BaseDialog dialog;
     
  //---------------------------------------------------------------------------

  BaseDismissClickListener(BaseDialog dialog) {
    this.dialog = dialog;
  }
  
  //---------------------------------------------------------------------------
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    if (dialog.onClosedListener != null) {
      dialog.onClosedListener.onClick(v);
    }
  }
}
