package com.dorvevio.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevio.unifyservice.model.plugins.PluginModel;
import com.dorvevio.unifyservice.presenter.UnifyServiceHelper;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;

/**
 * 悬浮入口：点击后收起自己，打开九宫格菜单；菜单收起后重新显示。右上角显示未读消息数（或红点）。
 */
public class AcrDeskEntranceLayout extends FrameLayout implements AcrDeskCenterLayout.NineViewCallBack {

    public View tv_acr_desk_img;
    private TextView mCountView;
    private View mDotView;
    private WindowManager.LayoutParams mParams;

    public AcrDeskEntranceLayout(Activity activity) {
        super(activity);
    }

    public void init(final Activity activity, WindowManager.LayoutParams params, int size) {
        mParams = params;
        LayoutInflater.from(activity).inflate(AppUtil.getResourceId(activity, "unifyservice_desk_entrance", "layout"), this);
        tv_acr_desk_img = findViewById(AppUtil.getResourceId(activity, "tv_acr_desk_img", "id"));
        mCountView = (TextView) findViewById(AppUtil.getResourceId(activity, "tv_acr_right_corner1", "id"));
        mDotView = findViewById(AppUtil.getResourceId(activity, "tv_acr_right_corner2", "id"));
        if (size > 0) {
            ViewGroup.LayoutParams imgParams = tv_acr_desk_img.getLayoutParams();
            imgParams.width = size;
            imgParams.height = size;
            tv_acr_desk_img.setLayoutParams(imgParams);
        }
        ViewUtil.loadImgToImageView(ViewUtil.getGlobalConfig().overlay_central_icon, (ImageView) tv_acr_desk_img,
                AppUtil.getResourceId(activity, "unifyservice_icon_frame", "mipmap"));
        ViewUtil.setNoticeColor(mCountView, mDotView);
        tv_acr_desk_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.INVISIBLE);
                ViewUtil.showNineView(activity, mParams.x + getWidth() / 2, mParams.y + getHeight() / 2);
            }
        });
        updateRedCounts();
    }

    /**
     * 数字：各服务数字消息之和；没有数字消息时，有红点消息则显示红点
     */
    public void updateRedCounts() {
        int count = 0;
        boolean dot = false;
        if (UnifyServiceHelper.getInstance().pluginModelList != null) {
            for (PluginModel model : UnifyServiceHelper.getInstance().pluginModelList) {
                if (model.messageHintType == 1) {
                    count += model.messageCount;
                } else if (model.messageCount > 0) {
                    dot = true;
                }
            }
        }
        mCountView.setText(String.valueOf(count));
        mCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mDotView.setVisibility(count == 0 && dot ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNineViewHide() {
        ViewUtil.setServiceViewVisable();
        updateRedCounts();
    }
}
