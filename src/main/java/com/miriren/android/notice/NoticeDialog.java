package com.miriren.android.notice;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.ui.BasicDialog;

/**
 * 支付公告：标题栏加一个显示公告正文（HTML）的WebView。
 */
public class NoticeDialog extends BasicDialog {

    private final WebView webView;

    public NoticeDialog(Activity activity, ResourceManager resourceManager) {
        super(activity, resourceManager);
        webView = new WebView(activity);
        bodyLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void load(String content) {
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
