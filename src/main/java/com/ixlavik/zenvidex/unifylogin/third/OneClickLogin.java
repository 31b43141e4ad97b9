/*
 * Selects and serves a one-click phone login implementation, and reports each login stage as an
 * analytics event. getSingleInstance probes at runtime for two third-party SDK entry classes and
 * builds the matching subclass. If neither is found it falls back to this base class, whose
 * methods only log or answer with fixed codes. The chosen instance is cached in a static field,
 * and all instances share one static PhoneStatePermissionManager. The report methods turn a result
 * code and an info object into an action and a label for DlogHelper and the debug log.
 */
package com.ixlavik.zenvidex.unifylogin.third;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.third.jiguang.JiguangLoginManager;
import com.ixlavik.zenvidex.unifylogin.third.shanyan.ShanyanLoginManager;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;

public class OneClickLogin implements OneClickLoginInterface {


    public static final int ONECLICK_SUCCESS = 1;
    public static final int ONECLICK_ING = 0;
    public static final int ONECLICK_FAIL = 2;

    private static String TAG = "UnifyAccount-OneClickLogin";

    public int initStatus = ONECLICK_ING;
    public int preloginStatus = ONECLICK_ING;

    private static OneClickLogin oneClickLogin;

    protected static final PhoneStatePermissionManager permissionManager = new PhoneStatePermissionManager();

    protected OneClickLogin() {
    }

    /**
     * The probe order means the first SDK class wins when both are present, and once created the
     * instance is returned unchanged on every later call.
     */
    public static OneClickLogin getSingleInstance(Context context) {
        if (oneClickLogin == null) {
            if (getJiguang() != null) {
                oneClickLogin = new JiguangLoginManager();
            } else if (getShanyan() != null) {
                oneClickLogin = new ShanyanLoginManager();
            } else {
                oneClickLogin = new OneClickLogin();
            }
        }
        return oneClickLogin;
    }

    protected long startAuthTime = 0;

    @Override
    public void initSDK(Context context) {
        Log.i(TAG, "not found oneClickLogin SDK.");
    }

    @Override
    public void isEnable(Context context, UnifyListener unifyListener) {
        if (unifyListener != null) {
            // The fallback reports result code 1 with null data whenever a listener is given.
            unifyListener.onResult(1, null);
        }
    }

    @Override
    public void login(Context context, UnifyListener unifyListener) {
        // Unlike isEnable, this calls the listener without a null check, so callers must pass one.
        unifyListener.onResult(UnifyErrorCode.FAIL,"");
    }

    /**
     * Class.forName both detects and loads the SDK class; a lookup failure is logged and turned
     * into null so the caller can try the next option.
     */
    private static Class getJiguang() {
        Class result = null;
        try {
            result = Class.forName("cn.jiguang.verifysdk.api.JVerificationInterface");
        } catch (Exception e) {
            Log.i(TAG, "Not Found JVerificationInterface");
        }
        return result;
    }

    private static Class getShanyan() {
        Class result = null;
        try {
            result = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
        } catch (Exception e) {
            Log.i(TAG, "Not Found OneKeyLoginManager");
        }
        return result;
    }


	/**
	 * The host activity must forward its permission results here so the shared manager can finish
	 * a pending READ_PHONE_STATE request.
	 */
	public static void onRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults) {
		permissionManager.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
	}


    protected static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * info must be non-null because its toString is taken for the label; code 0 maps to the
     * success action and any other code to failure, so code 5 with info "x" gives init_fail and
     * label 5:x.
     */
    protected static void reportInitResult(int code, Object info, String sdkName) {
        String action = code == 0 ? "init_success" : "init_fail";
        String label = code + ":" + info.toString();
        DlogHelper.CustomEventPoint("oneclick_init", action, label, sdkName);
        Log.d(TAG, "oneclick ==> " + action + ", " + label + ", " + sdkName);
    }

    protected static void reportPreloginResult(int code, Object info, String sdkName) {
        String action = code == 0 ? "perget_successs" : "perget_fail";
        String label = code + ":" + info.toString();
        DlogHelper.CustomEventPoint("oneclick_preget", action, label, sdkName);
        Log.d(TAG, "oneclick ==> " + action + ", " + label + ", " + sdkName);
    }

    protected static void reportShowAuthViewResult(int code, Object info, String sdkName) {
        String action = code == 0 ? "show_successs" : "show_fail";
        // Unlike the other reports, the label here is info alone, without the code prefix.
        String label = info.toString();
        DlogHelper.CustomEventPoint("oneclick_showAuthViewElapsedTime", action, label, sdkName);
        Log.d(TAG, "oneclick ==> " + action + ", " + label + ", " + sdkName);
    }

    protected static void reportAuthResult(int code, Object info, String sdkName) {
        String action = code == 0 ? "authorize_successs" : "authorize_fail";
        // ONECLICK_OTHER_LOGIN is tested before code 3, so if the two were equal the other-login
        // action would win; either one replaces the plain success or failure action.
        if (code == UnifyErrorCode.ONECLICK_OTHER_LOGIN) {
            action = "authorize_other";
        } else if (code == 3) {
            action = "authorize_cancel";
        }
        String label = code + ":" + info.toString();
        DlogHelper.CustomEventPoint("oneclick_authorize", action, label, sdkName);
        Log.d(TAG, "oneclick ==> " + action + ", " + label + ", " + sdkName);
    }

    public void reportRequestResult(int code, Object info, String sdkName) {
        String action = code == 0 ? "request_success" : "request_fail";
        String label = code + ":" + info.toString();
        DlogHelper.CustomEventPoint("oneclick_request", action, label, sdkName);
        Log.d(TAG, "oneclick ==> " + action + ", " + label + ", " + sdkName);
    }

    public void reportShowLoginView(String action, String label, String sdkName) {
        DlogHelper.CustomEventPoint("oneclick_showLoginView", action, label, sdkName);
        Log.d(TAG, "oneclick ==> show:  " + action + ", " + label + ", " + sdkName);
    }

}
