/*
 * Stand-in for the Sina Weibo SDK's sharing (com.sina.weibo.sdk): sharing is done by the Weibo app (package
 * com.sina.weibo), which is not on this device. Like the SDK it checks that the Weibo app is installed, hands
 * the message to it with startActivityForResult and reads its answer in onActivityResult (the app passes its
 * activity results on). A message needs some content: "text", "image" (a Bitmap) or "webpage_url". The Weibo
 * app's answer: RESULT_OK with "errcode" (0 = shared, else a failure with "errmsg", the callback's reason; without
 * one, a reason naming "errcode"); RESULT_CANCELED when the player backed out.
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WeiboShare {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.action.SHARE";
    public static final int REQUEST_SHARE = 765;

    public interface Callback {
        void onSuccess();

        void onCancel();

        void onFailure(String reason);
    }

    private Callback mPending;

    public boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(Activity activity, Bundle message, Callback callback) {
        if (message.getString("text") == null && message.getParcelable("image") == null
                && message.getString("webpage_url") == null) {
            callback.onFailure("nothing to share");
            return;
        }
        if (!isWeiboInstalled(activity)) {
            callback.onFailure("Weibo is not installed");
            return;
        }
        synchronized (this) {
            mPending = callback;
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE).putExtras(message), REQUEST_SHARE);
    }

    /** Hands the Weibo app's answer to the callback of the share it answers; false for other results. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            if (requestCode != REQUEST_SHARE || mPending == null) {
                return false;
            }
            callback = mPending;
            mPending = null;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (data.getIntExtra("errcode", -1) == 0) {
            callback.onSuccess();
        } else {
            callback.onFailure(data.hasExtra("errmsg") ? data.getStringExtra("errmsg") : "Weibo error, errcode=" + data.getIntExtra("errcode", -1));
        }
        return true;
    }
}
