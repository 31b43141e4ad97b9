package com.zenvodor.tjjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.sina.weibo.sdk.WeiboShare;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalrivio.android.qq.QQPayCallbackActivity;
import com.zalrivio.android.wechath5.WechatWebviewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.ChannelRoutes;
import stubserver.PaymentRoutes;

/**
 * The other apps on the phone the pay channels hand over to, played by a test or the start runner: WeChat, QQ,
 * Alipay and the browser. An app is there once installed; it sees what the game's app asked of it
 * ({@link GameHost#toOtherApps}) and answers as the real one would: WeChat with the pay result activity the WeChat
 * SDK reads, QQ with its wallet callback scheme, the browser by returning to the app's scheme.
 */
public final class PhoneApps {

    public static final String WECHAT = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String ALIPAY = "com.eg.android.AlipayGphone";
    /** the open-SDK version the installed WeChat supports */
    static final int WECHAT_SDK_VERSION = 0x27000D00;

    private PhoneApps() {
    }

    /** Installs "wechat", "qq", "weibo" or "alipay" (WeChat signed as WeChat, with the open SDK data its SDK reads). */
    public static void install(String app) {
        String pkg = "wechat".equals(app) ? WECHAT : "qq".equals(app) ? QQ : "weibo".equals(app) ? WeiboShare.WEIBO_PACKAGE : ALIPAY;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        if (pkg.equals(WECHAT)) {
            String signature = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(PhoneApps.class.getClassLoader(),
                    "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
            info.signatures = new Signature[] {new Signature(signature)};
            info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", WECHAT_SDK_VERSION);
            info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                    "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The last request of the game's app to {@code target} (a package, or a scheme such as "https"), or null. */
    public static Intent lastTo(GameHost host, String target) {
        launchAll(host);
        List<Intent> sent = host.toOtherApps;
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            ComponentName component = intent.getComponent();
            if (target.equals(component == null ? intent.getPackage() : component.getPackageName())
                    || intent.getData() != null && target.equals(intent.getData().getScheme())) {
                return intent;
            }
        }
        return null;
    }

    /** The pay request the game's app handed to WeChat last (null if none). */
    public static PayReq wechatPayRequest(GameHost host) {
        Intent intent = lastTo(host, WECHAT);
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        PayReq req = new PayReq();
        req.fromBundle(intent.getExtras());
        return req.prepayId == null ? null : req;
    }

    /**
     * WeChat ends the last payment with {@code errCode} (0 paid, -1 failed, -2 cancelled): it opens the app's
     * wxapi.WXPayEntryActivity with the result, the way the WeChat SDK checks it.
     */
    public static ActivityController<? extends Activity> wechatAnswers(GameHost host, int errCode) throws Exception {
        PayReq req = wechatPayRequest(host);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        return open(host, wechatAnswer(host.activity.getPackageName() + ".wxapi.WXPayEntryActivity", resp, req.appId));
    }

    /** WeChat's answer {@code resp} to the app {@code appId}, to its wxapi activity {@code entry}, signed the way the WeChat SDK checks it. */
    public static Intent wechatAnswer(String entry, BaseResp resp, String appId) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + appId;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), entry);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_sdkVersion", WECHAT_SDK_VERSION);
        intent.putExtra("_mmessage_appPackage", WECHAT);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, WECHAT_SDK_VERSION, WECHAT));
        return intent;
    }

    /** The player pays the WeChat H5 page the app opened, then comes back to the game. */
    public static String wechatPaysPage(GameHost host) {
        ActivityController<? extends Activity> page = find(host, WechatWebviewActivity.class);
        String url = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(page.get(), "webView")).getLastLoadedUrl();
        String prepayId = Uri.parse(url).getQueryParameter("prepay_id");
        PaymentRoutes.markPaid(ChannelRoutes.orderOf(prepayId.substring(2)).id);
        backToGame(host, page);
        return url;
    }

    /** QQ ends the last payment with {@code retCode} (0 paid, -1 cancelled): it opens the callback scheme the request named. */
    public static ActivityController<? extends Activity> qqAnswers(GameHost host, int retCode) throws Exception {
        Uri request = lastTo(host, QQ).getData();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getQueryParameter("callbackScheme")
                + "://wallet/pay?retCode=" + retCode + "&serialNumber=" + request.getQueryParameter("serialNumber")));
        intent.setClass(host.activity, QQPayCallbackActivity.class);
        return open(host, intent);
    }

    /**
     * The player signs the Alipay no-password agreement on the page the app opened in the browser (the page's server
     * records it for this device), and the page returns to the app with is_success=T.
     */
    public static void browserSignsNoPwd(GameHost host) {
        Uri page = lastTo(host, "https").getData();
        ChannelRoutes.signNoPwd(IdsZenvidexCache.get().getNewUDID());
        returnToCharge(host, Uri.parse(page.getQueryParameter("return_url") + "?is_success=T&user_id="
                + page.getQueryParameter("user_id")));
    }

    /** The other app opens {@code link}, the game's scheme: the charge page comes back with it. */
    private static void returnToCharge(GameHost host, Uri link) {
        ActivityController<? extends Activity> charge = find(host, com.miriren.android.frame.ui.IxlavikActivity.class);
        charge.pause();
        charge.newIntent(new Intent(Intent.ACTION_VIEW, link));
        charge.resume();
        host.idle();
    }

    /**
     * The Alipay app signs the fast-pay agreement on the payment server's page the game's app opened it with
     * (alipays://...&url=page), and opens the link the page gives back to the game.
     */
    public static void alipaySignsInApp(GameHost host) throws Exception {
        String request = lastTo(host, "alipays").getDataString();
        String page = request.substring(request.indexOf("url=") + 4);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        String back;
        try (java.io.InputStream in = connection.getInputStream()) {
            back = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        returnToCharge(host, Uri.parse(back));
    }

    /** Plays one start-runner step "install wechat", "wechat pay 0", "wechat paypage", "qq pay 0", "alipay sign", "browser sign". */
    static String play(GameHost host, String step) throws Exception {
        String[] words = step.split(" ");
        switch (words[0] + (words.length > 1 ? " " + words[1] : "")) {
            case "install wechat":
            case "install qq":
            case "install alipay":
                install(words[1]);
                return words[1] + " is installed";
            case "wechat pay":
                wechatAnswers(host, Integer.parseInt(words[2]));
                return "WeChat ends the payment with errCode " + words[2];
            case "wechat paypage":
                return "the player pays in WeChat's page " + wechatPaysPage(host) + " and comes back";
            case "qq pay":
                qqAnswers(host, Integer.parseInt(words[2]));
                return "QQ ends the payment with retCode " + words[2];
            case "alipay sign":
                alipaySignsInApp(host);
                return "the player signs in the Alipay app, which goes back to the game";
            case "browser sign":
                browserSignsNoPwd(host);
                return "the player signs the agreement page and comes back";
            default:
                return "(no such app step: " + step + ")";
        }
    }

    /** The last started activity of class {@code cls}. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> find(GameHost host, Class<T> cls) {
        launchAll(host);
        for (int i = host.started.size() - 1; i >= 0; i--) {
            if (cls.isInstance(host.started.get(i).get())) {
                return (ActivityController<T>) host.started.get(i);
            }
        }
        return null;
    }

    /** Starts the activities the app asked for meanwhile. */
    private static void launchAll(GameHost host) {
        try {
            while (host.launchStarted() != null) {
                host.idle();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page is left (it closes itself when paused) and the game's charge page shows again. */
    private static void backToGame(GameHost host, ActivityController<? extends Activity> page) {
        page.pause();
        ActivityController<? extends Activity> charge = find(host, com.miriren.android.frame.ui.IxlavikActivity.class);
        charge.pause();
        charge.resume();
        host.idle();
    }

    private static ActivityController<? extends Activity> open(GameHost host, Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> launched = Robolectric.buildActivity(cls, intent).setup();
        host.started.add(launched);
        host.idle();
        return launched;
    }
}
