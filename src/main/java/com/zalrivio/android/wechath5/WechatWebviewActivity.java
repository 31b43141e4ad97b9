package com.zalrivio.android.wechath5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalrivio.lib.utils.LogUtil;
import com.telrino.hotfix.install.HotfixLog;

import java.lang.reflect.Field;
import java.util.HashMap;

public class WechatWebviewActivity extends Activity {
    private static final String logTag = "WechatWebviewActivity";
    private WebView webView;
    private static final String PAY_REFERER = "https://pay.shop.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content view is added, so it comes ahead
        // of addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initWebview creates the WebView, so it must run before addContentView and wechatPay,
        // which both use the field.
        initWebview();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(this.webView, layoutParams);
        wechatPay();
    }

    private void initWebview() {
        webView = new WebView(this);
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript is needed for the redirect script on the 4.4.3 and 4.4.4 path.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(2);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        webView.setScrollBarStyle(33554432);
        webView.setWebViewClient(new PayWebViewClient());
    }

    private void wechatPay() {
        String deepLink = WechatWebviewActivity.this.getIntent().getStringExtra("deepLink");
        LogUtil.e(logTag, "deepLink:" + deepLink);
        // With no deepLink extra nothing is loaded, and the WebView stays blank until the activity
        // is paused.
        if (!TextUtils.isEmpty(deepLink)) {
            if (deepLink.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(deepLink));
                    WechatWebviewActivity.this.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (isSpecialAndroidVersion()) {
                // These releases drop the extra Referer header, so redirect from a page loaded under the base URL
                HotfixLog.debug(logTag, "It is specialAndroidVersion...");
                String data = "<script>window.location.href=\"" + deepLink + "\";</script>";
                webView.loadDataWithBaseURL(PAY_REFERER, data, "text/html", "utf-8", null);
            } else {
                // Headers given to loadUrl apply only to that request, which is why
                // PayWebViewClient adds the Referer again on each navigation.
                HashMap extraHeaders = new HashMap();
                extraHeaders.put("Referer", PAY_REFERER);
                webView.loadUrl(deepLink, extraHeaders);
            }
        }
    }

    private boolean isSpecialAndroidVersion() {
        // Matches the release string exactly, so 4.4.2 or 4.4 are not treated as special.
        return ("4.4.3".equals(Build.VERSION.RELEASE)) || ("4.4.4".equals(Build.VERSION.RELEASE));
    }

    protected void onPause() {
        super.onPause();
        super.finish();
    }

    /**
     * Only when a WebView exists, it is hidden, emptied and destroyed, then the static callback
     * field is cleared.
     */
    protected void onDestroy() {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.webView.removeAllViews();
            this.webView.destroy();
            releaseAllWebViewCallback();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        // Key code 4 steps back through WebView history and consumes the event; with no history,
        // default handling runs.
        if ((keyCode == 4) && (this.webView.canGoBack())) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, paramKeyEvent);
    }

    private void releaseAllWebViewCallback() {
        try {
            // Sets the static sConfigCallback field of android.webkit.BrowserFrame to null by
            // reflection; where that class or field is absent, the lookup throws and the exception
            // is only logged.
            Field browserFrameField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            if (browserFrameField != null) {
                browserFrameField.setAccessible(true);
                browserFrameField.set(null, null);
            }
        } catch (Exception reflectionException) {
            reflectionException.printStackTrace();
        }
    }

    final class PayWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the URL itself; false lets the load go
         * ahead unchanged.
         */
        public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
            boolean shouldOverrideUrlLoading;

            if (paramString.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(paramString));
                try {
                    WechatWebviewActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                }
                shouldOverrideUrlLoading = true;
            } else if (WechatWebviewActivity.this.isSpecialAndroidVersion()) {
                HotfixLog.debug(logTag, "It is specialAndroidVersion...");
                shouldOverrideUrlLoading = false;
            } else {
                HashMap localHashMap = new HashMap();
                localHashMap.put("Referer", PAY_REFERER);
                // The URL is loaded again with the Referer header, and returning true cancels the
                // original load that lacked it.
                paramWebView.loadUrl(paramString, localHashMap);
                shouldOverrideUrlLoading = true;
            }
            return shouldOverrideUrlLoading;
        }

        public final void onReceivedSslError(WebView currentWebView, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load on certificate errors
            super.onReceivedSslError(currentWebView, handler, error);
        }
    }
}
