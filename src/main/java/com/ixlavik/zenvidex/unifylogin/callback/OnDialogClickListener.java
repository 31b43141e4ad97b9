package com.ixlavik.zenvidex.unifylogin.callback;

import android.content.DialogInterface;

/**
 * 选择框按钮点击，isChecked为勾选框的状态
 */
public interface OnDialogClickListener {
    void onClick(DialogInterface dialog, boolean isChecked);
}
