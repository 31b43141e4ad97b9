/*
 * WebViewClient for the load dialog; it keeps a reference to the dialog and leaves page-finished
 * handling to the default behaviour.
 */
package com.zalrivio.android.alipay.nopwd;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadWebViewClient extends WebViewClient {
    final LoadDialog dialog;
    
    LoadWebViewClient(LoadDialog loaddialog)
    {
    	super();
    	dialog = loaddialog;
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
    }
}
