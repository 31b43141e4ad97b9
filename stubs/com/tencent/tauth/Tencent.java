/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent): QQ sign-in and sharing, both done by the
 * QQ app (package com.tencent.mobileqq), which is not on this device. Like the SDK it checks that the QQ app is
 * installed, hands the request to it with startActivityForResult and reads its answer in onActivityResultData
 * (the app passes its activity results on). The QQ app's answer: RESULT_OK with "ret" (0 = done, else an error
 * with "msg", the reason the listener gets; without one, a reason naming "ret") and "response" (a JSON object:
 * for a login the session "openid", "access_token", "pf", "expires_in" and the player's profile under "user");
 * RESULT_CANCELED when the player backed out.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    public static final int REQUEST_SHARE = 10103;
    public static final int REQUEST_LOGIN = 11101;

    public interface UiListener {
        void onComplete(Object response);

        void onError(int code, String message);

        void onCancel();
    }

    private static Tencent sInstance;

    private final String mAppId;
    private UiListener mPending;
    private int mPendingRequest;
    private JSONObject mSession;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !String.valueOf(appId).equals(sInstance.mAppId)) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares through the QQ app: "title" and "targetUrl" are needed, but for an image ("req_type" 5) "imageLocalUrl". */
    public void shareToQQ(Activity activity, Bundle params, UiListener listener) {
        boolean image = params.getInt("req_type") == 5;
        if (image ? params.getString("imageLocalUrl") == null
                : params.getString("title") == null || params.getString("targetUrl") == null) {
            listener.onError(-5, image ? "no local image" : "title and targetUrl are needed");
            return;
        }
        start(activity, ACTION_SHARE, REQUEST_SHARE, params, listener);
    }

    public void login(Activity activity, String scope, UiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        start(activity, ACTION_LOGIN, REQUEST_LOGIN, params, listener);
    }

    private void start(Activity activity, String action, int request, Bundle params, UiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(-6, "QQ is not installed");
            return;
        }
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params).putExtra("app_id", mAppId);
        synchronized (this) {
            mPending = listener;
            mPendingRequest = request;
        }
        activity.startActivityForResult(intent, request);
    }

    /** Hands the QQ app's answer to the listener of the request it answers; false for other results. */
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data) {
        UiListener listener;
        synchronized (this) {
            if (mPending == null || requestCode != mPendingRequest) {
                return false;
            }
            listener = mPending;
            mPending = null;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int ret = data.getIntExtra("ret", -1);
        if (ret != 0) {
            listener.onError(ret, data.hasExtra("msg") ? data.getStringExtra("msg") : "QQ error, ret=" + ret);
            return true;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra("response"));
            if (requestCode == REQUEST_LOGIN) {
                mSession = response;
            }
            listener.onComplete(response);
        } catch (Exception e) {
            listener.onError(-4, "bad response from QQ: " + e);
        }
        return true;
    }

    public String getAppId() {
        return mAppId;
    }

    /** The session of the last login, null before one. */
    public JSONObject getSession() {
        return mSession;
    }

    /** The signed-in player's profile, from the QQ app's login answer. */
    public void getUserInfo(UiListener listener) {
        JSONObject user = mSession == null ? null : mSession.optJSONObject("user");
        if (user == null) {
            listener.onError(-7, "not logged in");
        } else {
            listener.onComplete(user);
        }
    }
}
