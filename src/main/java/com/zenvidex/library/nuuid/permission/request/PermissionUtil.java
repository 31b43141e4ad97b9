/*
 * Static helpers that query permission state. checkPermission asks PackageManager about the
 * context's own package. checkSDCardPermission is true only when both external-storage write and
 * read are granted. shouldShowRequestPermissionRationale forwards to the Activity method, which
 * needs API 23.
 */
package com.zenvidex.library.nuuid.permission.request;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限相关的一些工具方法
 */
public class PermissionUtil {
	private static final String TAG = "PermissionUtil";

	/**
	 * 检查某一个权限是否已经被授予
	 *
	 * @param context
	 *            判断是否有权限的Context
	 * @param permission
	 *            权限
	 * @return false 没有授权 ，true 已经授权
	 */
	public static boolean checkPermission(Context context, String permission) {
		// Any result other than PERMISSION_GRANTED counts as not granted.
		return context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判断app是否有SD卡读写权限
	 */
	public static boolean checkSDCardPermission(Context context) {
		return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& checkPermission(context,
						Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * 是否需要向用户说明申请该权限的理由
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission){
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
