package com.dorvevio.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevio.unifyservice.model.init.InitConfigModel;
import com.dorvevio.unifyservice.model.plugins.PluginModel;
import com.dorvevio.unifyservice.presenter.UnifyServiceHelper;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格服务菜单：中间是入口图标，周围最多8个服务；点击服务打开它，点击空白处收起。
 */
public class AcrDeskCenterLayout extends FrameLayout {

    private static final int MAX_ITEMS = 8;

    public NineViewCallBack nineViewCallBack;
    private final Activity mActivity;
    private View mCenterView;
    private final List<Cell> mCells = new ArrayList<Cell>();

    public interface NineViewCallBack {
        void onNineViewHide();
    }

    private static class Cell {
        PluginModel model;
        TextView countView;
        View dotView;
    }

    public AcrDeskCenterLayout(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void init(NineViewCallBack callBack) {
        nineViewCallBack = callBack;
        LayoutInflater.from(mActivity).inflate(AppUtil.getResourceId(mActivity, "unifyservice_desk_center", "layout"), this);
        mCenterView = findViewById(AppUtil.getResourceId(mActivity, "layout_acr_center", "id"));
        InitConfigModel.BackgroundConfig skin = ViewUtil.getGlobalConfig();
        ViewUtil.loadImgToBg(skin.overlay_background, mCenterView, AppUtil.getResourceId(mActivity, "unifyservice_icon_centerbg", "mipmap"));
        ViewUtil.loadImgToImageView(skin.overlay_central_icon, (ImageView) findViewById(AppUtil.getResourceId(mActivity, "tv_acr_item_center", "id")),
                AppUtil.getResourceId(mActivity, "unifyservice_icon_center", "mipmap"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.hideNineView();
            }
        });

        List<PluginModel> models = UnifyServiceHelper.getInstance().pluginModelList;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (int i = 0; i < MAX_ITEMS; i++) {
            ViewGroup slot = (ViewGroup) findViewById(AppUtil.getResourceId(mActivity, "layout_acr_item" + (i + 1), "id"));
            if (models == null || i >= models.size()) {
                slot.setVisibility(View.INVISIBLE);
                continue;
            }
            final Cell cell = new Cell();
            cell.model = models.get(i);
            View item = inflater.inflate(AppUtil.getResourceId(mActivity, "unifyservice_desk_center_item", "layout"), slot, false);
            slot.addView(item);
            bind(cell, item, skin);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(cell.model);
                }
            });
            mCells.add(cell);
        }
        updateRedCounts();
    }

    private void bind(Cell cell, View item, InitConfigModel.BackgroundConfig skin) {
        ImageView icon = (ImageView) item.findViewById(AppUtil.getResourceId(mActivity, "iv_acr_cell_icon", "id"));
        TextView name = (TextView) item.findViewById(AppUtil.getResourceId(mActivity, "tv_acr_cell_name", "id"));
        cell.countView = (TextView) item.findViewById(AppUtil.getResourceId(mActivity, "tv_acr_right_corner1", "id"));
        cell.dotView = item.findViewById(AppUtil.getResourceId(mActivity, "tv_acr_right_corner2", "id"));
        name.setText(cell.model.serviceName);
        if (!TextUtils.isEmpty(skin.service_font_color)) {
            name.setTextColor(Color.parseColor(skin.service_font_color));
        }
        int frame = AppUtil.getResourceId(mActivity, "unifyservice_icon_frame", "mipmap");
        if (!TextUtils.isEmpty(cell.model.configData.icon_url)) {
            ViewUtil.loadImgToImageView(cell.model.configData.icon_url, icon, frame);
        } else {
            Uri uri = cell.model.getServiceIcon(mActivity);
            if (uri != null) {
                icon.setImageURI(uri);
            } else {
                icon.setImageResource(frame);
            }
        }
        ViewUtil.loadImgToBg(skin.overlay_cell_background, item, AppUtil.getResourceId(mActivity, "unifyservice_shape_desk_center_item", "drawable"));
        ViewUtil.setNoticeColor(cell.countView, cell.dotView);
    }

    private void open(PluginModel model) {
        ViewUtil.sOpenPluginModel = model;
        ViewUtil.hideNineView();
        model.run(mActivity);
    }

    /**
     * 把菜单移到以(x, y)为中心的位置（不超出屏幕）
     */
    public void showToCenter(final int x, final int y) {
        post(new Runnable() {
            @Override
            public void run() {
                float left = Math.max(0, Math.min(x - mCenterView.getWidth() / 2, getWidth() - mCenterView.getWidth()));
                float top = Math.max(0, Math.min(y - mCenterView.getHeight() / 2, getHeight() - mCenterView.getHeight()));
                mCenterView.setX(left);
                mCenterView.setY(top);
            }
        });
    }

    public void updateRedCounts() {
        for (Cell cell : mCells) {
            boolean number = cell.model.messageHintType == 1;
            cell.countView.setText(String.valueOf(cell.model.messageCount));
            cell.countView.setVisibility(number && cell.model.messageCount > 0 ? View.VISIBLE : View.GONE);
            cell.dotView.setVisibility(!number && cell.model.messageCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
