/*
 * Shows a web page chosen by the server in a full-screen WebView, and lets that page control the
 * app through a JavaScript bridge. onCreate sets up the window and the WebView, then asks
 * LeisureManager for the settings using two encrypted strings. The reply is parsed into info,
 * which supplies the page URL, the app scheme and the download URL. The page can close the
 * activity, open the other app or its download link, or hand over a code. That code is copied and,
 * if the user confirms, passed to the CodeCopyListener.
 */
package com.zalderix.ipg.leisure.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class IPGPresentActivity extends Activity {

    private static final String TAG = "IPGPresentActivity";

    private WebView webView = null;
    private Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(webView);

        Window window = this.getWindow();
        // Stretches the window over the whole screen, anchored at the bottom, and removes the
        // window's own background colour.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Runs after setContentView because initWebView edits the view's layout params, which are
        // only non-null once the view has a parent.
        initWebView(webView);

        // Both strings are RSA-encrypted and Base64-encoded by LeisureManager; either is null if
        // encryption failed, and getInfo reports that as a failure.
        String token = LeisureManager.getInstance().encryptVersion();
        String gameInfo = LeisureManager.getInstance().encryptGameInfo();
        // The callbacks arrive on OkHttp's worker thread, or at once on this thread when a string
        // is null, so every UI change is posted with runOnUiThread.
        LeisureManager.getInstance().getInfo(token, gameInfo, new LeisureManager.CallBack() {
            @Override
            public void failure(String msg) {
                LogUtil.d(TAG, "get failure: " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IPGPresentActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                LogUtil.d(TAG, "get info:" + data);
                // Only a reply whose data parses to a JSON object becomes Info and loads its page;
                // otherwise nothing is loaded and no message is shown.
                if (new JsonParser().parse(data).isJsonObject()) {
                    info = new Gson().fromJson(data, Info.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(info.getH5Url());
                        }
                    });
                }
            }
        });
    }

    private void initWebView(WebView webView) {
        webView.setBackgroundColor(0);
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(params);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块

        // Returning true consumes every long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // The page reaches this object as window.ipg. Only the methods marked
        // @android.webkit.JavascriptInterface are callable, and they run on a WebView background
        // thread, not the main thread.
        webView.addJavascriptInterface(new JavascriptInterface() {
            @android.webkit.JavascriptInterface
            public void closeIPG() {
                LogUtil.d(TAG, "JavascriptInterface#closeIPG");
                IPGPresentActivity.this.finish();
            }

            @android.webkit.JavascriptInterface
            public void downIPG() {
                LogUtil.d(TAG, "JavascriptInterface#downIPG");
                // Tries to open the installed app by its URL scheme first. It falls back to the
                // download URL in a browser only when the scheme is empty or no app handles it.
                if (!checkApp(info.getUrlSchema())) {
                    openBrowser(info.getIpgDownloadUrl());
                }
            }

            @android.webkit.JavascriptInterface
            public void getCode(String code) {
                LogUtil.d(TAG, "JavascriptInterface#getCode");
                ClipboardManager cmb = (ClipboardManager) IPGPresentActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null,code);
                cmb.setPrimaryClip(clipData);
                // The alert must be built on the main thread, and this bridge call runs off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCopySuccess(code);
                    }
                });
            }
        }, "ipg");
    }

    /**
     * Launches the app and returns true only when some activity resolves the scheme. An empty
     * scheme, or one no installed app handles, returns false without launching anything.
     */
    private boolean checkApp(String appSchema) {
        if (TextUtils.isEmpty(appSchema)) {
            return false;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(appSchema));
        intent.setAction(Intent.ACTION_VIEW);

        if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Asks whether to redeem the copied code now. Cancelling only closes the alert and leaves this
     * activity open.
     */
    private void showCopySuccess(final String code) {
        new AlertDialog.Builder(this)
                .setTitle("复制成功")
                .setMessage("是否立即兑换")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener starts as a no-op, but setCodeCopyListener can replace it
                        // with null, hence the check.
                        if (LeisureManager.getInstance().codeCopyListener != null) {
                            LeisureManager.getInstance().codeCopyListener.onCoped(code);
                        }
                        IPGPresentActivity.this.finish();
                    }
                })
                .create()
                .show();
    }
}
