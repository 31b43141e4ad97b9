package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;

import java.util.HashMap;

/**
 * 账号安全提示：未绑定手机时提示绑定
 */
public class SafeNotifyDialog extends AlertDialog {

    public SafeNotifyDialog(final Activity activity) {
        super(activity);
        setTitle("账号安全提示");
        setMessage("你的账号尚未绑定手机号，更换设备或清除数据后可能无法找回，建议立即绑定。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "立即绑定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UnifyLoginApi.showBindPhoneDialog(activity, new HashMap<String, Object>(), null);
            }
        });
        setButton(BUTTON_NEGATIVE, "暂不绑定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
