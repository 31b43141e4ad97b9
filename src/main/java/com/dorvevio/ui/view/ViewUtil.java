/*
 * Manages two pieces of floating UI for the last activity passed in: an entrance view added
 * directly through the WindowManager, and the nine-grid menu shown as an `ArcMenuPopup`. Both show
 * paths record the activity and window manager in static fields, and return early unless
 * configuration and a non-empty plugin list are loaded and `is_trial` is not 1. Each show path
 * removes its existing instance before creating a new one, so one entrance view and one popup are
 * referenced at a time. The class also refreshes red-count badges on the UI thread, loads images
 * through Glide, toggles skin settings and plays a shake animation.
 */
package com.dorvevio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zenvidex.library.nuuid.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.dorvevio.unifyservice.model.init.InitConfigModel;
import com.dorvevio.unifyservice.model.plugins.PluginModel;
import com.dorvevio.unifyservice.presenter.InitHelper;
import com.dorvevio.unifyservice.presenter.UnifyServiceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.HashMap;
import java.util.List;

public class ViewUtil
{

    private static String                       TAG               = "ViewUtil";
    /**
     * Screen width and height in pixels, filled by `initScreenSize`; they stay 0 until then, and
     * callers use 0 to detect that.
     */
    public static  int                          sWidth;
    public static  int                          sHeight;
    public static  Activity                     sActivity;
    /**
     * Read by `ArcMenuPopup.init`, so it must be set before `showNineView` to affect the popup.
     */
    public static  boolean                      sViewIsFocus;
    // 阅读接口标记
    public static  PluginModel                  sOpenPluginModel;
    // 入口View 通过 WindowManager 添加到窗口上，9宫格view 放在 popupWindow 上
    // 该 WindowManager 用来管理 入口view
    public static  WindowManager                sWindowManager;
    // popupWindow
    public static  ArcMenuPopup                 sMenuPopup;
    // 主入口view
    public static  AcrDeskEntranceLayout        sEntranceLayout;

    public static void initWm(Activity activity)
    {
        // Overwritten on every show call, so later hide and finishing checks refer to the most
        // recently used activity.
        sActivity = activity;
        // 初始化WindowManager
        sWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 初始化屏幕大小
        initScreenSize(activity);
    }

    public static void initScreenSize(Activity activity)
    {
        if(activity == null){return;}
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics of the activity's default display into `dm`.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        sWidth = dm.widthPixels;
        sHeight = dm.heightPixels;
    }

    // 入口View
    public static void showServiceView(Activity activity)
    {
        if(activity == null){return;}
        // 可初始化屏幕大小
        if (ViewUtil.sWidth == 0)
        {
            initScreenSize(activity);
        }
        // 设置 x，y默认位置
        showServiceView(activity, 5, (sHeight - dp2px(activity,50))/2, 0);
    }

    // 入口View
    public static void showServiceView(Activity activity, int x, int y)
    {
        if(activity == null){return;}
        // A size of 0 makes the entrance wrap its content.
        showServiceView(activity, x, y, 0);

    }

    public static void showServiceView(Activity activity, int x, int y, int size)
    {
        ULog.d(TAG, " 1 --- 显示服务入口");
        if(activity == null){return;}
        // 显示服务入口，设置x，y坐标
        initWm(activity);
        // Any missing config or an empty plugin list hides nothing and shows nothing; the trial
        // flag likewise suppresses the entrance.
        if (InitHelper.initConfigModel == null ||InitHelper.initConfigModel.background_config == null || UnifyServiceHelper.getInstance().pluginModelList== null || UnifyServiceHelper.getInstance().pluginModelList.size()==0)
        {
            Log.d(TAG,  " SDK配置数据为空 1");
            return;
        }else if(InitHelper.initConfigModel.is_trial == 1)
        {
            ULog.d(TAG, " SDK配置为 提审模式 pop");
            return;
        }

        ULog.d(TAG, " 2 --- 显示服务入口");

        // Removes any previous entrance first, so a second call does not stack overlays or lose
        // the reference to an attached view.
        ViewUtil.hideServiceView();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // A non-positive size means wrap content; a positive size gives a square of `size` ×
        // `size` pixels.
        if(size <= 0){
            // 默认宽高设置
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.width = size;
            params.height = size;
        }

        params.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗显示的停靠位置为左侧置顶

        //设置起始位置
        params.x = x;
        params.y = y;

        // This is an application window type tied to the activity's window, not a system overlay.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

		/*  FLAG_NOT_FOCUSABLE 不获取焦点
		   *  FLAG_NOT_TOUCH_MODAL 窗口外的触摸事件传给后面的窗口
		   */
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 背景透明
        params.format = PixelFormat.RGBA_8888;
        sEntranceLayout = new AcrDeskEntranceLayout(activity);

        try {
            // The layout receives the same params object that is handed to `addView` below.
            sEntranceLayout.init(activity, params, size);
            sWindowManager.addView(sEntranceLayout, params); //创建View
            ULog.d(TAG, " 3 --- 显示服务入口 size: " + size);
            // The shake plays once per show, only when `is_animotion` is 1.
            if ( getGlobalConfig()!=null && getGlobalConfig().is_animotion == 1)
            {
                shakeView(sEntranceLayout.tv_acr_desk_img);
            }

        } catch (Exception e) {
            // Clearing the field on failure makes the later hide and badge-update calls skip the
            // half-built view.
            sEntranceLayout = null;
            e.printStackTrace();
        }


    }

    // 隐藏入口View
    public static void hideServiceView(){
        ULog.i(TAG, " 1 ---  hideServiceView a");
        try {
            if (sEntranceLayout != null  && sWindowManager != null){
                // The view is removed only while the activity is alive; otherwise the reference is
                // just dropped.
                if (sActivity != null && !sActivity.isFinishing())
                {
                    sWindowManager.removeView(sEntranceLayout);
                    ULog.i(TAG, " 1 ---  hideServiceView b ");
                }else
                {
                    ULog.i(TAG, " Activity 已经 finish ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared whether or not removal happened or threw, so a later show always starts fresh.
        sEntranceLayout = null;
    }

    // 显示入口View
    public static void setServiceViewVisable(){
        ULog.i(TAG, "setServiceViewVisable a");
        try {
            // This only changes visibility of the current view; after `hideServiceView` the field
            // is null and this does nothing.
            if (sEntranceLayout != null  && sWindowManager != null){
                sEntranceLayout.setVisibility(View.VISIBLE);
                ULog.i(TAG, "setServiceViewVisable b");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showNineView(Activity activity)
    {
        if (ViewUtil.sWidth == 0) {initScreenSize(activity);}
        // Defaults the grid center to the middle of the screen, measuring it first if needed.
        showNineView(activity, ViewUtil.sWidth /2, ViewUtil.sHeight /2);
    }

    // 显示9宫格菜单
    public static void showNineView(Activity activity, int x, int y)
    {
        // 显示popupWindow
        ULog.d(TAG, " 1 --- 显示九宫格菜单 -- pop");

        if(activity == null){return;}

        initWm(activity);
        if (InitHelper.initConfigModel == null ||InitHelper.initConfigModel.background_config == null || UnifyServiceHelper.getInstance().pluginModelList== null ||UnifyServiceHelper.getInstance().pluginModelList.size()==0)
        {
            ULog.d(TAG, " SDK配置数据为空 pop");
            return;
        }else if(InitHelper.initConfigModel.is_trial == 1)
        {
            ULog.d(TAG, " SDK配置为 提审模式 pop");
            return;
        }

        // Dismisses any popup still showing before a new one replaces the reference.
        hideNineView();
        sMenuPopup = new ArcMenuPopup(activity);
        try {
            // The entrance layout serves as the nine-grid callback. If no entrance exists, null is
            // passed and the popup gets no dismiss listener.
            sMenuPopup.init(ViewUtil.sEntranceLayout);
            sMenuPopup.showToCenter(x, y);
            // 打点
            DlogHelper.CustomEvent("Panel_Show", "", "");
        } catch (Exception e) {
            // On failure the popup reference is cleared so `popIsEnable` reports false.
            sMenuPopup = null;
            e.printStackTrace();
        }

    }

    public static void hideNineView()
    {
        // 隐藏菜单
        ULog.i(TAG, " 1 ---  hideNineView a");
        try {
            // Dismisses only a popup that is showing on a live activity; the reference is cleared
            // in every case.
            if(ViewUtil.popIsEnable()){
                sMenuPopup.dismiss();
                ULog.i(TAG, " 1 ---  hideNineView b");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        sMenuPopup = null;
    }

    public static boolean popIsEnable()
    {
        // True only when an activity is recorded, it is not finishing, and a popup exists and is
        // showing.
        return sActivity!=null &&!sActivity.isFinishing() && sMenuPopup != null && sMenuPopup.isShowing();
    }



    /**
     * dp转px
     */
    public static int dp2px(Context context, int dp)
    {
        // Multiplies dp by the display density and truncates. For example, 50 dp at density 3.0
        // gives 150 px, and 5 dp at 1.5 gives 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    // 获取全局配置数据
    public static InitConfigModel.BackgroundConfig getGlobalConfig()
    {
        // Has no null check, so `InitHelper.initConfigModel` must already be loaded.
        return InitHelper.initConfigModel.background_config;
    }


    public static void updateRedCounts()
    {
        try {
            if (sActivity != null)
            {
                // Posting to the decor view runs the refresh on the UI thread, so this method can
                // be called from any thread.
                sActivity.getWindow().getDecorView().post(new Runnable(){
                    @Override
                    public void run() {
                        if (ViewUtil.sEntranceLayout != null)
                        {

                            ViewUtil.sEntranceLayout.updateRedCounts();

                        }

                        // The popup's badges are refreshed only while it is showing.
                        if (ViewUtil.popIsEnable())
                        {
                            ViewUtil.sMenuPopup.updateRedCounts();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void readPluginMessageCount(Activity activity)
    {
        // Marks the plugin's messages as read, then refreshes the badges. Clearing the field makes
        // repeated calls no-ops until another plugin is recorded.
        if (sOpenPluginModel!=null && activity!=null)
        {
            sOpenPluginModel.readMessageCount(activity);
            updateRedCounts();
            sOpenPluginModel = null;
        }
    }


    // -----------------------------------------------------------加载图片  GlideUtil
    // 预加载图片
    public static void preLoadImg(final String url){
        if (sActivity == null || TextUtils.isEmpty(url)){return;}

        ULog.i(TAG, " 预先加载图片--url: " + url);
        // The preload is scheduled on the UI thread. With the SOURCE strategy, the downloaded
        // original is cached on disk, so later loads of the same URL can reuse it.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Glide.with(sActivity)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .preload();
            }
        });

    }

    public static void loadImgToImageView(String url , ImageView imageView, int hold)
    {
        if (sActivity == null || imageView == null || TextUtils.isEmpty(url)) {return;}

        // The `hold` resource is shown until the image arrives; an empty URL or null view returns
        // before anything is set.
        Glide.with(sActivity)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//磁盘只缓存下载的源文件
                .placeholder(hold)
                .into(imageView);

    }

    public static void loadImgToBg(String url, View view, int hold)
    {
        if (sActivity == null || view == null || TextUtils.isEmpty(url)) {return;}
        // A custom target puts the loaded drawable into the view's background instead of an image
        // source, so any View can be used.
        ViewTarget viewTarget = new ViewTarget<View,GlideDrawable>(view)
        {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
            {
                this.view.setBackground(resource);
            }
        };
        Glide.with(sActivity)
             .load(url)
             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
             .placeholder(hold)
             .into(viewTarget);
    }

    // -----------------------------------------------------------加载图片  GlideUtil


    public static HashMap<String, String> test_map;
    // 皮肤替换数据
    public static void updateSkin()
    {
        if (InitHelper.initConfigModel == null || getGlobalConfig() == null || UnifyServiceHelper.getInstance().pluginModelList == null)
        {
            return;
        }

        // The four skin values are snapshotted only on the first call, so later calls restore
        // those first values.
        if (test_map == null)
        {
            test_map = new HashMap<>(4);
            test_map.put("overlay_background", getGlobalConfig().overlay_background);
            test_map.put("overlay_cell_background", getGlobalConfig().overlay_cell_background);
            test_map.put("overlay_central_icon", getGlobalConfig().overlay_central_icon);
            test_map.put("service_font_color", getGlobalConfig().service_font_color);
        }

        // 在清空配置和恢复保存的配置之间切换
        ULog.i("updateSkin", "更换-九宫格的皮肤");

        // Each call toggles the skin. If a background is set, the four values and every plugin's
        // `icon_url` are cleared; otherwise the four values are restored from the snapshot. Icon
        // URLs are not in the snapshot, so they stay null after a restore.
        if (getGlobalConfig().overlay_background != null)
        {
            List<PluginModel> pluginModelList = UnifyServiceHelper.getInstance().pluginModelList;
            int size = pluginModelList.size();
            getGlobalConfig().overlay_background = null;
            getGlobalConfig().overlay_cell_background = null;
            getGlobalConfig().overlay_central_icon = null;
            getGlobalConfig().service_font_color = null;
            for (int i = 0; i < size; i++)
            {
                PluginModel tModel = pluginModelList.get(i);
                if (tModel != null)
                {
                    tModel.configData.icon_url = null;
                }
            }

        } else
        {
            getGlobalConfig().overlay_background = test_map.get("overlay_background");
            getGlobalConfig().overlay_cell_background = test_map.get("overlay_cell_background");
            getGlobalConfig().overlay_central_icon = test_map.get("overlay_central_icon");
            getGlobalConfig().service_font_color = test_map.get("service_font_color");
        }


    }

    public static void setNoticeColor(View subView, View editView){
        try {
            // Both views must have GradientDrawable backgrounds. A failed cast or an unparsable
            // color is caught and leaves the colors unchanged.
            if (!TextUtils.isEmpty(getGlobalConfig().notice_color)){
                ((GradientDrawable)subView.getBackground()).setColor(Color.parseColor(getGlobalConfig().notice_color));
                ((GradientDrawable)editView.getBackground()).setColor(Color.parseColor(getGlobalConfig().notice_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // 摇晃效果
    public static void shakeView(View targetView)
    {
        Animation shakeAnimation;
        // Rotates about the view's center. CycleInterpolator(8) turns the 0–7° range into 8 sine
        // swings between -7° and 7° over 1000 ms, one every 125 ms, ending at rest.
        shakeAnimation = new RotateAnimation(0, 7, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setInterpolator(new CycleInterpolator(8));
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.setDuration(1000L);
        targetView.startAnimation(shakeAnimation);
    }

    public static void shakeView2(View targetView, int pivotX, int pivotY)
    {
        Animation shakeAnimation;
        // Same shake, but the pivot is given in absolute pixels from the view's own left and top
        // edges.
        shakeAnimation = new RotateAnimation(0, 7, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        shakeAnimation.setInterpolator(new CycleInterpolator(8));
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.setDuration(1000L);
        targetView.startAnimation(shakeAnimation);
    }

}
