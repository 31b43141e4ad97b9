/*
 * Shows a modal dialog with either the user agreement or the privacy policy, rendered as HTML in a
 * WebView, chosen by the type passed to the constructor. The constructor sets a portrait or
 * landscape layout, wires the views, loads the text from AgreementCache (or a string resource when
 * nothing is cached) and logs a show event. Closing reports code 1 to the listener. Agreeing
 * records consent in AgreementCache for the shown type and reports code 0. Both actions then
 * dismiss the dialog.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;

public class UserAgreementDialog extends BaseDialog implements View.OnClickListener {
    private final String TAG = "UnifyLogin.Agreement";

    /**
     * The dialog shows the privacy policy only for AGREEMENT_PRIVACE and the user agreement for
     * any other value, while the show event reports Protocol only for AGREEMENT_USER.
     */
    private static final int AGREEMENT_USER = 0;
    private static final int AGREEMENT_PRIVACE = 1;

    private int type = AGREEMENT_USER;

    private WebView webView;
    private ImageView closeButton;
    private Button agreeButton;
    private TextView tv_title;

    private SettingCallback settingCallback;

    private UnifyListener unifyListener;

    public UserAgreementDialog(Context context, SettingCallback settingCallback, UnifyListener unifyListener, int type) {
        super(context);
        this.settingCallback = settingCallback;
        this.unifyListener = unifyListener;
        this.type = type;
        // The layout must be set before initView, because its findViewById calls look up views
        // inside this layout.
        setLayoutByName("unifylogin_user_agreement_dialog", "unifylogin_user_agreement_land_dialog");
        initView();
        DlogHelper.CustomEvent("File_show", type == AGREEMENT_USER ? "Protocol" : "Policy", "");
    }

    private void initView() {
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_user_agreement_close"));
        agreeButton = (Button) findViewById(resourceTools.getid("unifylogin_user_agreement_content_agree"));
        tv_title = (TextView) findViewById(resourceTools.getid("dgc_agreement_title"));

        webView = (WebView) findViewById(resourceTools.getid("unifylogin_user_agreement_webview"));
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true); // 此方法尝试在网页加载到WebView的时会让WebView启用一个宽视窗
        settings.setLoadWithOverviewMode(true); // 设置WebView加载页面是否像Overview那样

        // Text zoom is a percentage: 300 in portrait and 240 in landscape, on top of the
        // wide-viewport overview scaling set just above.
        if (!isLandscape()) {
            webView.getSettings().setTextZoom(300);
        } else {
            webView.getSettings().setTextZoom(240);
        }
        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        closeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        String title = (type == AGREEMENT_PRIVACE) ? "隐私政策" : "用户协议";
        tv_title.setText(title);
        // The loading bar is closed in loadWebContent right after loadDataWithBaseURL returns, and
        // that call does not wait for the page to render.
        LoadingDialogUtil.getInstance().showLoadingBar(getContext());
        loadWebContent();

    }

    private void loadWebContent() {
        String data = (type == AGREEMENT_PRIVACE) ? getSecretAgreement() : getUserAgreement();
        // The HTML comes from an in-memory string with null base and history URLs rather than from
        // a network address.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        LoadingDialogUtil.getInstance().closeLoadingBar();
    }

    private String getUserAgreement() {
        // Cached text is used only when the cache object exists and its content is non-empty;
        // otherwise the fallback resource string is loaded as the page body.
        if (AgreementCache.cache != null && !TextUtils.isEmpty(AgreementCache.cache.content)) {
            return AgreementCache.cache.content;
        }
        return getContext().getString(resourceTools.getString("unifylogin_user_agreement_alert_empty"));
    }

    private String getSecretAgreement() {
        if (AgreementCache.secretCache != null && !TextUtils.isEmpty(AgreementCache.secretCache.content)) {
            return AgreementCache.secretCache.content;
        }
        return getContext().getString(resourceTools.getString("unifylogin_user_agreement_alert_empty2"));
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime through resourceTools, so they are compared in an
        // if/else chain instead of a switch on constants.
        int ids = v.getId();
        if (ids == resourceTools.getid("unifylogin_user_agreement_close")) {
            if (unifyListener != null) {
                unifyListener.onResult(1, "关闭协议界面");
            }
            dismiss();
        } else if (ids == resourceTools.getid("unifylogin_user_agreement_content_agree")) {
            // Consent is saved before the listener is notified and before the dialog is dismissed.
            if (type == AGREEMENT_PRIVACE) {
                AgreementCache.saveSecretAgree();
            } else {
                AgreementCache.saveAgreementAgree();
            }
            if (unifyListener != null) {
                unifyListener.onResult(0, type == AGREEMENT_PRIVACE ? "已同意隐私政策" : "已同意用户协议.");
            }
            dismiss();
        }
    }

}
