package com.ixlavik.zenvidex.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：一排分享平台（图标+名称）和一个取消按钮。
 */
public class ShareView extends Dialog {

    public interface ShareViewListener {
        void onCancel();

        void onShare(ShareItem shareItem);
    }

    public static class ShareItem {
        /** 1 微信好友，2 微信朋友圈，3 QQ */
        public int sharePlatform;
        public String sharePlatformName;
        public int sharePlatformIconResId;
    }

    private final List<ShareItem> mItems = new ArrayList<ShareItem>();

    private ShareViewListener mListener;

    public ShareView(Context context, int theme) {
        super(context, theme);
    }

    public void setShareViewListener(ShareViewListener listener) {
        mListener = listener;
    }

    public void addShareItem(List<ShareItem> items) {
        mItems.addAll(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (final ShareItem item : mItems) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(padding, 0, padding, 0);
            if (item.sharePlatformIconResId != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.sharePlatformIconResId);
                cell.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
            }
            TextView name = new TextView(context);
            name.setText(item.sharePlatformName);
            name.setTextColor(Color.DKGRAY);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShare(item);
                    }
                }
            });
            row.addView(cell);
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = padding;
        root.addView(cancel, cancelParams);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }
}
