/*
 * Asks for the external-storage write permission, then starts UUID retrieval through
 * UuidGetManager if it is granted or if the user picks ignore. buildConfig must run before
 * applyPermission, because the shared instance keeps the builder and callback it stores.
 * applyPermission registers this object with PermissionManager, and the result comes back into
 * permissionCallBack. A denial opens either a one-time explanation dialog, whose confirm button
 * asks again, or a dialog that leads to system settings. The Context is cast to Activity, so it
 * must be one.
 */
package com.zenvidex.library.nuuid.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;
import com.zenvidex.library.nuuid.helper.ULog;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.permission.request.Permission;
import com.zenvidex.library.nuuid.permission.request.PermissionCallback;
import com.zenvidex.library.nuuid.permission.request.PermissionManager;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;
import com.zenvidex.library.nuuid.wrapper.UuidChooseDialog;

public class PermissionInitManager implements IPermissionInit, PermissionCallback {
    private final String TAG = PermissionInitManager.class.getSimpleName();
    /**
     * Key under which PermissionManager stores this object as the callback for the storage
     * request.
     */
    public static final int REQUEST_CODE = 0x2711;

    /**
     * Set by buildConfig and handed unchanged to UuidGetManager.start on each path that starts
     * retrieval; null until buildConfig has run.
     */
    private UuidBuilder mBuilder;
    private UuidCallback mCallback;
    private static PermissionInitManager mPermissionInitManager;

    /**
     * Starts true and is cleared the first time the explanation dialog opens. Nothing in this
     * class sets it back, so that dialog appears at most once for the shared instance, and later
     * denials go to the settings dialog.
     */
    private boolean mNeedApplyDialog = true;
    /**
     * Creates the shared instance on the first call under the class lock, so every caller gets the
     * same object and its stored builder and callback.
     */
    public static IPermissionInit getInstance(){
        synchronized (PermissionInitManager.class){
            if(mPermissionInitManager == null){
                mPermissionInitManager = new PermissionInitManager();
            }
            return mPermissionInitManager;
        }
    }

    @Override
    public IPermissionInit buildConfig(Context context, UuidBuilder builder, UuidCallback callback) {
        this.mBuilder = builder;
        this.mCallback = callback;
        return this;
    }

    @Override
    public void applyPermission(Context context) {
        String[] permisssions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().request((Activity) context,
                REQUEST_CODE, this, permisssions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void permissionCallBack(Context context, Permission permission) {
        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if (permission.granted){
                ULog.i(TAG, "permissionCallBack: SUCCESS");
                UuidGetManager.getInstance().start(context, mBuilder, mCallback);
            }else{
                // The rationale flag is true after a plain denial and false once the user has
                // chosen not to be asked again. Example: a first denial with the flag true shows
                // the explanation dialog; a second denial goes to the settings dialog because
                // mNeedApplyDialog is now false.
                if (permission.shouldShowRequestPermissionRationale && mNeedApplyDialog){
                    ULog.i(TAG, "permissionCallBack: (1)");
                    mNeedApplyDialog = false;
                    showMemoryApplyDialog(context);
                }else {
                    ULog.i(TAG, "permissionCallBack: (2)");
                    showMemorySettingDialog(context);
                }
            }
        }else{
            ULog.i(TAG, "permissionCallBack ===> " + permission);
        }
    }

    private void showMemoryApplyDialog(final Context context){
        new UuidChooseDialog.Builder(context)
                .setTitle("开启存储空间权限")
                .setMessage("允许应用存储数据有助于找回因卸载应用丢失的游戏进度。")
                .setConfirmButton("立即授权", new UuidChooseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, boolean isConfirm) {
                        // Asks again, so the answer returns to permissionCallBack, where a new
                        // denial leads to the settings dialog.
                        applyPermission(context);
                        dialog.dismiss();
                    }
                })
                .setCancelButton("忽略", new UuidChooseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, boolean isConfirm) {
                        // Starts retrieval without the permission.
                        UuidGetManager.getInstance().start(context, mBuilder, mCallback);
                    }
                })
                .create(false)
                .show();
    }

    private void showMemorySettingDialog(final Context context){
        new UuidChooseDialog.Builder(context)
                .setTitle("开启存储空间权限")
                .setMessage("允许应用存储数据有助于找回因卸载应用丢失的游戏进度。请在应用信息中找到权限选项并开启存储权限。")
                .setConfirmButton("去设置", new UuidChooseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, boolean isConfirm) {
                        // Sets the "again_get_uuid" preference before leaving for settings; this
                        // button does not start retrieval itself.
                        UuidPreferencesUtil.putBoolean(context, "again_get_uuid", true);
                        jumpSettingByPackage(context);
                        dialog.dismiss();
                    }
                })
                .setCancelButton("忽略", new UuidChooseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, boolean isConfirm) {
                        UuidGetManager.getInstance().start(context, mBuilder, mCallback);
                    }
                })
                .create(false)
                .show();
    }


    /**
     * Reads "app_first_runing" with a default of true and writes false at once, so only the first
     * call for that preference store returns true.
     */
    private boolean isFirstRuning(Context context){
        boolean first = UuidPreferencesUtil.getBoolean(context, "app_first_runing", true);
        UuidPreferencesUtil.putBoolean(context, "app_first_runing", false);
        return first;
    }

    /**
     * 跳转到系统的权限设置页面
     */
    private void jumpSettingByPackage(Context context){
        // Opens this app's details page in system settings through a package: URI; any exception,
        // such as a failed Activity cast, is caught and logged.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            ((Activity)context).startActivityForResult(intent, 1);
            ULog.i(TAG, "jumpSettingByPackage");
        } catch (Exception e) {
            e.printStackTrace();
            ULog.i(TAG, "jumpSettingByPackage:  " + e.getMessage());
        }
    }
}
