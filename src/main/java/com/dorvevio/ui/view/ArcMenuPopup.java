/*
 * Shows the nine-grid menu as a full-screen popup with a transparent background over the activity
 * that created it. `init` must run before `showToCenter` or `updateRedCounts`, because both
 * delegate to the center layout that `init` creates. When the center layout holds a callback,
 * dismissing the popup calls `onNineViewHide` on it. The one exception is when the plugin
 * currently recorded in `ViewUtil` is the "Accompany" plugin.
 */
package com.dorvevio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvidex.library.nuuid.helper.ULog;

public class ArcMenuPopup extends PopupWindow
{
    private static String TAG  = "ArcMenuPopup";
    public  Activity activity;

    // DeskCenterLayout
    public AcrDeskCenterLayout sCenterLayout;


    public ArcMenuPopup(Context context)
    {
        super(context);
        // The context must be an Activity, otherwise this cast throws; its window's decor view is
        // the anchor used later.
        activity = (Activity) context;

    }

    public void init(final AcrDeskCenterLayout.NineViewCallBack nineViewCallBack)
    {
        // DeskCenterLayout 9宫格内容
        sCenterLayout = new AcrDeskCenterLayout(activity);
        sCenterLayout.init(nineViewCallBack);
        // 设置显示的View
        setContentView(sCenterLayout);
        // 占满全屏
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 点击外部是否会收起
        setFocusable(ViewUtil.sViewIsFocus);

        ULog.d(TAG, " viewIsFocus: " + ViewUtil.sViewIsFocus);

        // Alpha 0, so only the grid content is visible over the screen.
        ColorDrawable dw = new ColorDrawable(0x0);
        // 设置背景
        setBackgroundDrawable(dw);

        // The dismiss listener is attached only when the layout kept a callback; otherwise
        // dismissal notifies nobody.
        if (sCenterLayout.nineViewCallBack != null)
        {
            // 设置消失监听
            setOnDismissListener(new OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // The open plugin is checked when the popup closes, not when it was set up.
                    if (ViewUtil.sOpenPluginModel!=null && ViewUtil.sOpenPluginModel.configData!=null && "Accompany".equals(ViewUtil.sOpenPluginModel.configData.class_uid))
                    {
                        // Accompany 插件打开时不重新显示入口
                    } else
                    {
                        ULog.d(TAG, " 重新显示入口");
                        sCenterLayout.nineViewCallBack.onNineViewHide();
                    }
                }
            });
        }
    }


    public void showToCenter(int x, int y)
    {
        // 显示在中心位置
        showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
        sCenterLayout.showToCenter(x, y);
    }

    public void updateRedCounts()
    {
        sCenterLayout.updateRedCounts();
    }
}
