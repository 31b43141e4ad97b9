package com.ixlavik.zenvidex.plugin.activationcode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.plugin.skynet.SkynetPlugin;

import java.util.HashMap;

/**
 * 激活码界面：玩家输入激活码，由服务器校验；校验通过为OK，玩家关闭界面为CANCEL。
 */
public class ActivationManager {
    private static final String TAG = "ActivationManager";

    public void showActivationView(Context context, final PluginResultHandler handler) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(id(context, "skynet_activation_layout", "layout"));
        dialog.setCancelable(false);
        final EditText code = (EditText) dialog.findViewById(id(context, "et_act", "id"));
        final Context appContext = context.getApplicationContext();
        dialog.findViewById(id(context, "cmtd_btn_activation", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("code", code.getText().toString().trim());
                SkynetPlugin.request("activation", params, new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        LogUtil.d(TAG, "activation " + result);
                        if (result.getStatus() == PluginResult.Status.OK) {
                            dialog.dismiss();
                            handler.onHandlePluginResult(result);
                        } else {
                            Toast.makeText(appContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.findViewById(id(context, "cmtd_btn_casul", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
            }
        });
        dialog.show();
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
