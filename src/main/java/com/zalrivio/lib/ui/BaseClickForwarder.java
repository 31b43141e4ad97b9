/*
 * Click listener bound to a BaseDialog that hands each click to the dialog's onBackedListener when
 * one is set and otherwise does nothing; it neither dismisses nor changes the dialog.
 */
package com.zalrivio.lib.ui;

import android.view.View;

final class BaseClickForwarder implements android.view.View.OnClickListener {

  //---------------------------------------------------------------------------

  final BaseDialog dialog;
     
  //---------------------------------------------------------------------------

  BaseClickForwarder(BaseDialog dialog) {
    this.dialog = dialog;
  }
  
  //---------------------------------------------------------------------------
  
  @Override
  public final void onClick(View v) {
    if (dialog.onBackedListener != null) {
      dialog.onBackedListener.onClick(v);
    }
  }
}
