/*
 * Hosts a full-screen web view with a JavaScript bridge that shows a service page built from
 * intent extras. onCreate reads the orientation, service URL and ids, inflates the layout, wires
 * the views and registers the native helpers. onResume and the refresh button go through
 * loadOrReloadPageIfNeed, while the back key and back button go through backForward. Both paths
 * treat any URL containing "shi-tu/index" as the index page. Once it is 50 seconds old it is
 * rebuilt from the service URL; otherwise it is reloaded or returned to at most once per second,
 * tracked by two shared timestamps.
 */
package com.dorvevio.unifyservice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevio.unifyhelper.core.WebviewHelper;
import com.dorvevio.unifyhelper.core.WechatHelper;
import com.dorvevio.unifyhelper.core.util.UnifyUtil;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyhelper.utility.jsbridge.WVJBWebView;
import com.dorvevio.unifyhelper.utility.jsbridge.WVJBWebViewClient;
import com.dorvevio.unifyhelper.utility.net.NetUtil;

public class UnifyServiceWebActivity extends Activity {
    private static final String TAG = "UnifyServiceWebActivity";
    /**
     * Age in milliseconds (50 s) after which the index page is rebuilt by loadIndexPage rather
     * than reused.
     */
    private static final long INDEX_PAGE_VALID_TIME = 50000;
    /**
     * Minimum gap in milliseconds (1 s) between two index reloads or back steps to the index;
     * calls inside the gap do nothing.
     */
    private static final long INDEX_PAGE_RELOAD_INTERVAL_TIME = 1000;
    private WVJBWebView mWebView;
    private String mServiceUrl;
    private String mPlayerId;
    private String mGameId;
    private String mGid;
    /**
     * Starting at 0, lastLoadIndexPageTime makes any index check before the first loadIndexPage
     * see the page as stale.
     */
    private long lastLoadIndexPageTime;
    private long lastReloadIndexPageTime;
    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private ProgressBar mProgressBar;
    private TextView mWebViewTitleTv;
    private ImageView mRefreshBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent != null) {
            // 1, the default, requests portrait and 2 requests landscape; any other value leaves
            // the orientation unchanged.
            int orientation = intent.getIntExtra("unify_wechat_orientation", 1);
            if (orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mServiceUrl = intent.getStringExtra("unify_wechat_service_url");
            mPlayerId = intent.getStringExtra("unify_wechat_service_playerid");
            mGameId = intent.getStringExtra("unify_wechat_service_gameid");
            mGid = intent.getStringExtra("unify_wechat_service_gid");
        }
        // The layout and view ids are looked up by name at run time, and initView must follow this
        // call or its findViewById lookups find nothing.
        setContentView(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webview_tab_layout", "layout"));
        initView();
        // Runs after the intent extras are read, because getSignInfo receives the game id, player
        // id and gid values.
        registerJavaApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrReloadPageIfNeed();
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webview_tab_progressBar", "id"));
        mBackBtn = (ImageView) findViewById(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webview_tab_backBtn", "id"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backForward();
            }
        });
        mCloseBtn = (ImageView) findViewById(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webview_tab_closeBtn", "id"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRefreshBtn = (ImageView) findViewById(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webview_tab_refeshBtn", "id"));
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrReloadPageIfNeed();
            }
        });
        mWebViewTitleTv = (TextView) findViewById(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webview_tab_titleTv", "id"));
        mWebView = (WVJBWebView) findViewById(AppUtil.getResourceId(getApplicationContext(), "unify_wechat_webView", "id"));
        mWebView.setWebViewClient(new CustomWebViewClient(mWebView));
        mWebView.setWebChromeClient(new CustomWebChromClient());
        WebviewHelper.getInstance().init(mWebView);
    }

    private void registerJavaApi() {
        WechatHelper.getInstance().copyTextIfOpenWechatApp(this);
        WechatHelper.getInstance().openMiniProgram(this);
        WechatHelper.getInstance().share(this);
        WechatHelper.getInstance().saveImageToGalleryByUser(this);

        WechatHelper.getInstance().getSignInfo(this, mGameId, mPlayerId, mGid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backForward();
            // Returning true consumes the back key, so the activity closes only when backForward
            // decides to finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    private void loadOrReloadPageIfNeed() {
        // An empty URL means nothing has loaded yet, so the index is built; a page other than the
        // index is simply reloaded. For the index loaded at t=0 s, a resume at 20 s reloads it and
        // stamps lastReloadIndexPageTime, a refresh at 20.5 s is ignored, and a check at 60 s
        // calls loadIndexPage because 60000 ≥ 50000.
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            loadIndexPage();
        } else {
            if (!isIndex(url)) {
                mWebView.reload();
            } else {
                long newCheckTime = System.currentTimeMillis();
                if (newCheckTime - lastLoadIndexPageTime >= INDEX_PAGE_VALID_TIME) {
                    loadIndexPage();
                } else {
                    if (newCheckTime - lastReloadIndexPageTime > INDEX_PAGE_RELOAD_INTERVAL_TIME) {
                        lastReloadIndexPageTime = newCheckTime;
                        mWebView.reload();
                    }
                }
            }
        }
    }

    private void backForward() {
        // 网页不可后退，结束该标签页。
        if (!mWebView.canGoBack()) {
            finish();
            return;
        }
        if (isIndex(mWebView.getUrl())) {// current page is shi-tu/index
            finish();
            return;
        } else {
            if (isIndex(getLastPageUrl())) {// current page isn't shi-tu/index, but last is shi-tu/index, check whether it is still valid
                long newCheckTime = System.currentTimeMillis();
                // A stale index is not returned to but loaded anew, which rebuilds the URL and
                // pushes a fresh history entry; within 1 s of the last reload or back step, a back
                // press here does nothing.
                if (newCheckTime - lastLoadIndexPageTime >= INDEX_PAGE_VALID_TIME) {
                    loadIndexPage();
                } else {
                    if (newCheckTime - lastReloadIndexPageTime > INDEX_PAGE_RELOAD_INTERVAL_TIME) {
                        lastReloadIndexPageTime = newCheckTime;
                        mWebView.goBack();
                    }
                }
            } else {
                mWebView.goBack();
            }
        }

    }

    private String getLastPageUrl() {
        String lastUrl = "";
        WebBackForwardList historyList = mWebView.copyBackForwardList();
        if (historyList != null && historyList.getSize() != 0) {
            // Reads the entry just before the current one; backForward calls this only after
            // canGoBack is true, so the index is at least 0, and "" is returned when no such entry
            // exists.
            WebHistoryItem webHistoryItem = historyList.getItemAtIndex(historyList.getCurrentIndex() - 1);
            if (webHistoryItem != null) {
                lastUrl = webHistoryItem.getUrl();
            }
        }
        return lastUrl;
    }

    private void loadIndexPage() {
        String url = NetUtil.urlJoint(mServiceUrl, UnifyUtil.getReqParams(mGameId, mPlayerId, mGid));
        LogUtils.d(TAG, "load Url:" + url);
        // The load time is stamped here, so every fresh index load, from either path, restarts the
        // 50-second validity window.
        lastLoadIndexPageTime = System.currentTimeMillis();
        mWebView.loadUrl(url);
    }

    private boolean isIndex(String url) {
        String index = "shi-tu/index";
        // Matches the marker anywhere in the URL; null or empty URLs are never index pages.
        return !TextUtils.isEmpty(url) && -1 != url.indexOf(index);
    }

    public class CustomWebChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int pro) {
            // The bar is hidden at 100 and shown with the new percentage at any lower value.
            if (pro == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(pro);

            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Shows the web view's own current title rather than the title passed to the callback.
            mWebViewTitleTv.setText(view.getTitle());
        }

    }


}
