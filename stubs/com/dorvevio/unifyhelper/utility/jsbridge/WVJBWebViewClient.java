/*
 * Stand-in for the WebViewJavascriptBridge library's client (see WVJBWebView): hands the bridge URLs
 * that the page loads to its WVJBWebView and lets every other URL load.
 */
package com.dorvevio.unifyhelper.utility.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView mWebView;

    public WVJBWebViewClient(WVJBWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(WVJBWebView.SCHEME + "://")) {
            mWebView.receive(url);
            return true;
        }
        return false;
    }
}
