package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;

import java.util.List;
import java.util.Map;

/**
 * 手机号已绑定其他账号时，选择保留哪个账号：
 * 选手机号的账号则用该手机号验证码登录；选当前账号则把手机号换绑到当前账号（bind_replace）
 */
public class SelectDialog {

    public int limitPhoneBindType = 0;

    private final Activity activity;
    private final String phone;
    private final List<? extends Map<String, ?>> accounts;
    private final UnifyLoginListener listener;

    public SelectDialog(Activity activity, String phone, List<? extends Map<String, ?>> accounts, UnifyLoginListener listener) {
        this.activity = activity;
        this.phone = phone;
        this.accounts = accounts;
        this.listener = listener;
    }

    public void show() {
        String[] items = new String[accounts.size()];
        for (int i = 0; i < items.length; i++) {
            Map<String, ?> account = accounts.get(i);
            StringBuilder item = new StringBuilder("账号 ").append(account.get("pid"));
            if (account.get("phone") != null) {
                item.append("（手机号 ").append(account.get("phone")).append("）");
            } else {
                item.append("（当前账号）");
            }
            if (account.get("lastLoginTime") != null && !TextUtils.isEmpty(account.get("lastLoginTime").toString())) {
                item.append(" 最近登录 ").append(account.get("lastLoginTime"));
            }
            if (account.get("gameInfoString") != null) {
                item.append(" ").append(account.get("gameInfoString"));
            }
            items[i] = item.toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle("该手机号已绑定其他账号，请选择要保留的账号")
                .setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        keep(accounts.get(which).get("phone") != null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    private void keep(final boolean phoneAccount) {
        final CodeType type = phoneAccount ? CodeType.login : CodeType.bind;
        UnifyLoginRequest.getInstance().accountGetcode(type.name(), !phoneAccount, phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                VerificationCodeloginDialog dialog = new VerificationCodeloginDialog(activity, type, !phoneAccount, phone, listener);
                dialog.limitPhoneBindType = limitPhoneBindType;
                dialog.show();
            }

            @Override
            public void onFail(int code, Object data) {
                String msg = code != -1 ? UnifyLoginRequest.getInstance().getResult(data.toString()).desc : data.toString();
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.loginFail(code, data.toString());
                }
            }
        });
    }
}
