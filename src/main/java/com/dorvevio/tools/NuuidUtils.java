/*
 * Fetches a device identifier through the UuidGetManager builder, using the game id and access
 * token held in InitHelper.initModel. It passes the result to a BaseListener: on success the id
 * goes with the success code, and on failure an empty string goes with the fail code.
 */
package com.dorvevio.tools;

import android.app.Activity;
import android.util.Log;

import com.dorvevio.unifyservice.contract.BaseListener;
import com.dorvevio.unifyservice.contract.ErrorCode;
import com.dorvevio.unifyservice.presenter.InitHelper;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

public class NuuidUtils {

    /**
     * 获取nuuid,通过listener回调结果
     */
    public static void getNuuid(Activity activity, BaseListener listener) {
        // InitHelper.initModel must be set before this runs, because its fields are read directly
        // while the request is built.
        UuidGetManager.getInstance()
                .build()
                .gameId(InitHelper.initModel.gameId)                         //SDK的gameId
                .accessToken(InitHelper.initModel.accessToken)
                .applyPermission(false)                        //true：自动申请权限   false：需要手动申请权限
                .uuidCallBack(new UuidCallback() {
                    @Override
                    public void onSuccess(String uuid) {
                        Log.i("", "uuid_onSuccess = " + uuid);

                        // A null listener is accepted, and the result is then only logged.
                        if (listener != null) {
                            listener.callback(ErrorCode.errCode_Success, uuid);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The failure message is only logged, so callers cannot see why the
                        // request failed.
                        Log.i("", "uudid_onFailed: " + msg);
                        if (listener != null) {
                            listener.callback(ErrorCode.errCode_Fail, "");
                        }
                    }

                }).inject(activity);
    }
}
