/*
 * Returning false from shouldOverrideUrlLoading makes the WebView load each navigated URL itself
 * instead of handing it to another app.
 */
package com.miriren.android.frame.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NoRedirectWebViewClient extends WebViewClient
{

    final ChargeCenterDialog chargeCenterDialog;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        return false;
    }

    NoRedirectWebViewClient(ChargeCenterDialog chargecenterdialog)
    {
        super();
        chargeCenterDialog = chargecenterdialog;
    }
}
