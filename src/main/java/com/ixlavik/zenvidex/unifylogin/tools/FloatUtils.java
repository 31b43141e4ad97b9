/*
 * Shows dialogs for an Activity: a one-time welcome FloatDialog controlled by a flag in
 * UnifyLoginCache, and a safety-guide FloatDialog queued through UnifyLoginDialogManger with a
 * time taken from SwitchManager. It also checks whether an Activity can still host UI.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.dialog.FloatDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

public class FloatUtils {

    /**
     * Holds the last value read; if reading the cache throws, the previous value is reused.
     */
    private static boolean isShowWelcomeDialog;

    public static void showFloatDialog(Activity mActivity){
        try{
            isShowWelcomeDialog = UnifyLoginCache.get().isShowWelcomeDialog();
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.i("showFloatDialog","是否显示欢迎弹窗:"+isShowWelcomeDialog);
        //是否显示浮标欢迎页
        if(!isShowWelcomeDialog){
            return;
        }
        // The flag is cleared before the dialog is built, so the dialog appears once each time the
        // flag is set, even if showing it throws.
        UnifyLoginCache.get().setShowWelcomeDialog(false);

        new FloatDialog(mActivity).show();
    }

    public static void showSafeDialog(Activity mActivity){
        int time = 5;
        // Any non-zero residence time from the switch info, negative included, replaces the
        // default of 5.
        if(SwitchManager.getInstance().getSwitchInfo().getInduce_content().getResidence_time() != 0){
            time = SwitchManager.getInstance().getSwitchInfo().getInduce_content().getResidence_time();
        }
        FloatDialog mFloatDialog = new FloatDialog(mActivity, true, time); //安全引导弹窗
        // Queued through the dialog manager rather than shown directly.
        UnifyLoginDialogManger.addOrderDialogList(mFloatDialog, false);
    }

    /**
     * A notUI configuration returns false before the activity is examined, even when it is null.
     * isDestroyed is checked only when SDK_INT is above JELLY_BEAN_MR1 (17); on lower levels only
     * isFinishing counts.
     */
    public static boolean isActivityShow( Activity activity){
        boolean notuii = UnifyLoginCache.get(activity).getNotUI();
        if(notuii){
            return false;
        }
        boolean isShow = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {       //Android 4.2(17)以上取isDestroyed更准确
            isShow = activity != null && !activity.isDestroyed() && !activity.isFinishing();
        } else {
            isShow = activity != null && !activity.isFinishing();
        }
        return isShow;
    }





}
