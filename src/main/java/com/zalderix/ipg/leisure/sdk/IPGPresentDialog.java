/*
 * Presents the server-chosen web page inside a full-screen dialog fragment rather than a separate
 * activity. onCreateDialog wraps the WebView from createWebView, which also starts the settings
 * request through LeisureManager. The reply fills info and loads its page URL. The page talks back
 * through the bridge: closing dismisses the fragment, the download action opens the app or its
 * download link, and a code is put on the clipboard. Once the user confirms, that code is passed
 * to the CodeCopyListener.
 */
package com.zalderix.ipg.leisure.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class IPGPresentDialog extends DialogFragment {

    private static final String TAG = "IPGPresentActivity";
    private WebView webView = null;
    private Info info;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Fullscreen theme without a title bar; the window settings below then fill the screen and
        // clear the background.
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createWebView runs here, so the settings request starts each time the dialog is created.
        dialog.setContentView(createWebView());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    protected WebView createWebView() {
        webView = new WebView(getContext());
        initWebView(webView);
        // If either encryption returns null, getInfo turns it into a failure before any request is
        // sent.
        String token = LeisureManager.getInstance().encryptVersion();
        String gameInfo = LeisureManager.getInstance().encryptGameInfo();
        // Callbacks come from OkHttp's worker thread, and by then the fragment may be detached. So
        // getActivity is checked, and UI work is posted to the host activity's main thread.
        LeisureManager.getInstance().getInfo(token, gameInfo, new LeisureManager.CallBack() {
            @Override
            public void failure(String msg) {
                LogUtil.d(TAG, "get failure: " + msg);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                LogUtil.d(TAG, "get info:" + data);
                // Info is assigned before the activity check, so it is kept even when the page
                // can't be loaded because the fragment is detached.
                if (new JsonParser().parse(data).isJsonObject()) {
                    info = new Gson().fromJson(data, Info.class);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(info.getH5Url());
                        }
                    });
                }
            }
        });
        return webView;
    }

    private void initWebView(WebView webView) {
        // No layout params are set here, unlike the activity version, because the view has no
        // parent yet when this runs; the dialog's setContentView sizes it afterwards.
        webView.setBackgroundColor(0);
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

        // Consuming every long press keeps the WebView's default long-press behaviour, such as
        // text selection, from starting.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // The page reaches this object as window.ipg, and the annotated methods run on a WebView
        // background thread.
        webView.addJavascriptInterface(new JavascriptInterface() {
            @android.webkit.JavascriptInterface
            public void closeIPG() {
                LogUtil.d(TAG, "JavascriptInterface#closeIPG");
                // Closing the page removes the whole dialog fragment, not the host activity.
                IPGPresentDialog.this.dismiss();
            }

            @android.webkit.JavascriptInterface
            public void downIPG() {
                LogUtil.d(TAG, "JavascriptInterface#downIPG");
                // Opens the app by its scheme when one resolves. Otherwise it opens the download
                // URL with a view intent.
                if (!checkApp(info.getUrlSchema())) {
                    openBrowser(info.getIpgDownloadUrl());
                }
            }

            @android.webkit.JavascriptInterface
            public void getCode(String code) {
                LogUtil.d(TAG, "JavascriptInterface#getCode");
                // The clipboard and the UI thread are reached through the host activity, since the
                // fragment has no runOnUiThread of its own.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, code);
                cmb.setPrimaryClip(clipData);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCopySuccess(code);
                    }
                });
            }
        }, "ipg");
    }

    /**
     * Returns true only after starting an activity for a non-empty scheme that some installed app
     * resolves. In every other case it returns false and starts nothing.
     */
    private boolean checkApp(String appSchema) {
        if (TextUtils.isEmpty(appSchema)) {
            return false;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(appSchema));
        intent.setAction(Intent.ACTION_VIEW);

        // With flags 0 the query lists every activity that can view this URI; an empty list means
        // no app handles the scheme.
        if (!getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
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
     * Built on the fragment's context. Confirming notifies the listener and then dismisses this
     * fragment; cancelling only closes the alert.
     */
    private void showCopySuccess(final String code) {
        new AlertDialog.Builder(getContext())
                .setTitle("复制成功")
                .setMessage("是否立即兑换")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The default listener is a no-op, but setCodeCopyListener accepts null,
                        // so it is checked.
                        if (LeisureManager.getInstance().codeCopyListener != null) {
                            LeisureManager.getInstance().codeCopyListener.onCoped(code);
                        }
                        IPGPresentDialog.this.dismiss();
                    }
                })
                .create()
                .show();
    }
}
