/*
 * Exposes a login SDK's user center as a service entry. The message count mirrors the user-center
 * red-dot state as 1 or 0, with hint type 0. run opens the user center on the activity cached by
 * the login SDK, but only once a login result exists. The static sendBroadcast pushes the same
 * count under the key "UserCenter" on the local broadcast action that other service entries also
 * use.
 */
package com.dorvevio.unifyservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.HashMap;

public class UnifyService$$UnifyLogin {
    /**
     * Equal to the value getServiceKey returns; sendBroadcast uses this constant, so both must
     * stay the same for receivers to match the broadcast to this entry.
     */
    public static final String ServiceKey = "UserCenter";
    public static String TAG = "UnifyService$$UnifyLogin";

    public void init(Context context, HashMap<String, Object> map) {
        Log.i(TAG, "init: UnifyLogin.init()");

    }
    public Uri getServiceIcon(Context context) {
        Uri uri = null;
        // Any failure while loading the drawable or inserting it into the media store is printed,
        // and the method then returns null.
        try {
            Bitmap usercenterViewBitmap = AppUtil.getBitmapByResourceId(context,
                    ResourceTools.getInstances(context).getDrawable("unifylogin_service_usercenter"));
            uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), usercenterViewBitmap, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public int getMessageCount(Context context) {
        return UserInfo.getUsercenterRedDotState()? 1:0;
    }

    public int getMessageHintType(Context context) {
        return 0;
    }

    public String getServiceKey(Context context) {
        return "UserCenter";
    }

    public String getServiceName(Context context) {
        return "用户中心";
    }

    public void run(Context context) {
        if (AccountManager.getInstance().getUnifyLoginResult() != null) {
            try {
                // The activity comes from the login SDK cache, not from the context argument; a
                // failed cast or display error is logged and swallowed.
                Activity activity = (Activity) UnifyLoginCache.get().getmActivity();
                UnifyLoginApi.showUserCenter(activity,  null);

            } catch (Exception e) {
                Log.e(TAG, "run: showUserCenterDialog Exception" );
                e.printStackTrace();
            }
        }else{
            Log.e(TAG, "run: can't show UserCenterView before login" );
        }
    }

    public static void sendBroadcast(Context context) {
        // Sends nothing when the context is null or no login result exists, the same condition run
        // checks.
        if (context != null && AccountManager.getInstance().getUnifyLoginResult() != null) {
            Intent intent1 = new Intent();
            intent1.setAction("com.dorvevio.unifyservice.messagebroadcast");
            intent1.putExtra("serviceKey", ServiceKey);
            intent1.putExtra("messageHintType", 0);
            intent1.putExtra("messageCount", UserInfo.getUsercenterRedDotState()?1:0);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        }
    }
}
