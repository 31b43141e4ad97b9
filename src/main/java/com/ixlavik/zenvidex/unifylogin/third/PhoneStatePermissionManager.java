/*
 * Obtains the READ_PHONE_STATE runtime permission and reports the outcome to a UnifyListener.
 * getPhoneStatePermission answers at once when no request is needed. Otherwise request stores the
 * listener and asks the activity. The activity's result must then be passed to
 * onRequestPermissionsResult, which calls back and clears the pending flag.
 */
package com.ixlavik.zenvidex.unifylogin.third;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;

public class PhoneStatePermissionManager {

	private static final String TAG = "PhoneStatePermissionManager";
	// 请求READ_PHONE_STAE常量
	private static final String REQUEST_PERMISSION = Manifest.permission.READ_PHONE_STATE;
	private static final int REQUEST_PERMISSION_CODE = 19923;

	private UnifyListener _unifyListener;

	/**
	 * True between a request and its callback; results that arrive while it is false are ignored.
	 */
	private boolean requestIng = false;

    public void getPhoneStatePermission(Activity activty, UnifyListener listener) {

        // Before API 23 the permission is granted at install time, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT < 23) {
            listener.onResult(UnifyErrorCode.SUCCESS, "");
            return;
        }

        if(checkPermission(activty)){
            listener.onResult(UnifyErrorCode.SUCCESS, "");
            return;
        }

        request(activty, listener);
    }

    @TargetApi(23)
	public void request(Activity activity, UnifyListener listener){
		// A null listener keeps the one stored earlier, so a re-request still reaches the original
		// caller.
		if(listener!=null){
			_unifyListener = listener;
		}
		String[] permissions = { REQUEST_PERMISSION };
		requestIng = true;
        /**
         * 申请权限
         */
		activity.requestPermissions(permissions, REQUEST_PERMISSION_CODE);

	}
	
	
	public static boolean checkPermission(Context context){
		return context.getPackageManager().checkPermission(REQUEST_PERMISSION,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED ? true
				: false;
	}
	
    
    @TargetApi(23)
	public void onRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults) {
		// The request code is not compared, so any result that lists READ_PHONE_STATE is handled
		// while a request is pending.
		if(requestIng==false||_unifyListener==null){
			return;
		}
		// An empty array, which Android delivers when the request is interrupted, leaves the
		// request pending and sends no callback.
		if (permissions.length == 0) {
			return;
		}
		for (int i = 0; i < permissions.length; i++) {
			if (REQUEST_PERMISSION.equals(permissions[i])) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					callback(UnifyErrorCode.SUCCESS);
				} else {
					callback(UnifyErrorCode.FAIL);
				}
			}
		}
		// requestIng can only still be true here when READ_PHONE_STATE was absent from the
		// results. The permission is then checked directly, and if it is still denied it is
		// requested again, which requires context to be an Activity.
		if(requestIng==false){
			return;
		}
        if(checkPermission(context)){
        	callback(UnifyErrorCode.SUCCESS);
		}else{
			request((Activity)context,null);
		}
	}

	private void callback(int code) {
		if (_unifyListener != null) {
			_unifyListener.onResult(code, "");
		}
		requestIng = false;
	}
}
