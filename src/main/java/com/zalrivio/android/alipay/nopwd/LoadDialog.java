/*
 * Puts a JavaScript-enabled WebView into the base dialog's body layout. Page navigation goes to a
 * LoadWebViewClient tied back to this dialog, and the URL loads only when the dialog is shown, not
 * when it is built.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.webkit.WebView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.ui.BaseDialog;

/**
 * Dialog that shows a WebView loading the given URL.
 * */
public class LoadDialog extends BaseDialog {
    private WebView webView;
    private String url;

    public LoadDialog(Context context, ResourceManager resourceManager, int width, int height, String url) {
        super(context, resourceManager, width, height);
        this.url = url;

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadWebViewClient(this));
        // bodyLayout comes from BaseDialog, so the super constructor must run before this line.
        bodyLayout.addView(webView);
    }

    private void getDialogTheme(final Context context) {
    	webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadWebViewClient(this));
        bodyLayout.addView(webView);
    }

    @Override
    public void show() {
        super.show();
        // Loading starts after super.show, and again on every later show.
        webView.loadUrl(url);
    }
}
