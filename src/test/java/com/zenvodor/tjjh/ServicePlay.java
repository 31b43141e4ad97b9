package com.zenvodor.tjjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvevio.ui.view.ViewUtil;
import com.dorvevio.unifyservice.UnifyServiceWebActivity;
import com.dorvevio.unifyservice.model.plugins.PluginModel;
import com.dorvevio.unifyservice.presenter.UnifyServiceHelper;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.plugin.weixin.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.sina.weibo.sdk.WeiboShare;
import com.tencent.tauth.Tencent;
import com.zalderix.ipg.leisure.sdk.IPGPresentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/**
 * The start's steps for the service entrance and sharing (see Start): the game's IdsZenvidex calls
 * ("SDK showFloatButton", "SDK shareMessage title|text|url", ...), the player tapping what the entrance, its menu
 * or the share chooser shows ("TAP 公众号"), apps put on the phone ("INSTALL wechat|qq|weibo") and the WeChat, QQ or
 * Weibo app answering the game's last request ("WECHAT 0", "QQ 0", "WEIBO 0"; WeChat error codes: -2 cancel;
 * "QQ 0 侠客" signs in as that QQ user). Any other IdsZenvidex call goes to SdkCall.
 */
final class ServicePlay {


    private static Bundle sWeChatRequest;
    /** how many of the app's requests to other apps were looked at for one to WeChat */
    private static int sOtherAppsSeen;
    /** what the entrance showed after the last step */
    private static String sEntrance = "no entrance";

    private ServicePlay() {
    }

    static void play(GameHost host, String name, String payload, Consumer<String> say) throws Exception {
        // what reached WeChat in the steps before (a login from the login dialog)
        weChatRequest(host, say);
        switch (name) {
            case "SDK":
                say.accept("game -> SDK: " + payload);
                sdk(host, payload.split(" ", 2)[0], payload.contains(" ") ? payload.split(" ", 2)[1] : "", say);
                break;
            case "TAP":
                say.accept("player: taps \"" + payload + "\"");
                tap(host, payload, say);
                break;
            case "INSTALL":
                say.accept("phone: " + payload + " is installed");
                PhoneApps.install(payload);
                break;
            case "WECHAT":
                answerWeChat(Integer.parseInt(payload), say);
                break;
            default:
                ShadowActivity.IntentForResult started;
                while ((started = shadowOf(host.activity).getNextStartedActivityForResult()) != null) {
                    if (name.equals("QQ") && Tencent.QQ_PACKAGE.equals(started.intent.getPackage())) {
                        // "QQ <ret>[ <nickname>]": to a sign-in, 0 signs the player in as that QQ user
                        String[] answer = payload.split(" ", 2);
                        say.accept("QQ app answers ret=" + answer[0]);
                        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK,
                                answer[0].equals("0") && Tencent.ACTION_LOGIN.equals(started.intent.getAction())
                                        ? QQApp.signIn(started.intent, answer.length > 1 ? answer[1] : "QQ玩家")
                                        : new Intent().putExtra("ret", Integer.parseInt(answer[0])).putExtra("response", "{\"ret\":" + answer[0] + "}"));
                        break;
                    } else if (name.equals("WEIBO") && WeiboShare.WEIBO_PACKAGE.equals(started.intent.getPackage())) {
                        // "WEIBO <errcode>": 0 shared
                        say.accept("Weibo app answers errcode=" + payload);
                        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK,
                                new Intent().putExtra("errcode", Integer.parseInt(payload)));
                        break;
                    }
                }
                if (started == null) {
                    say.accept("  (" + name + " got no request)");
                }
        }
        host.settle();
        weChatRequest(host, say);
        String entrance = describe();
        if (!entrance.equals(sEntrance)) {
            say.accept("  " + entrance);
            sEntrance = entrance;
        }
    }

    private static void sdk(GameHost host, String call, String args, Consumer<String> say) throws Exception {
        String[] a = args.split("\\|", -1);
        switch (call) {
            case "showFloatButton":
                IdsZenvidex.showFloatButton(host.activity);
                break;
            case "hideFloatButton":
                IdsZenvidex.hideFloatButton();
                break;
            case "showFloatMenu":
                IdsZenvidex.showFloatMenu(host.activity);
                break;
            case "hideFloatMenu":
                IdsZenvidex.hideFloatMenu();
                break;
            case "getUnreadMessageCount":
                IdsZenvidex.getUnreadMessageCount(callBack(call, say));
                break;
            case "setUnReadMessageListener":
                IdsZenvidex.setUnReadMessageListener(callBack("unread message listener", say));
                break;
            case "isWXAppInstalled":
                say.accept("  SDK answers: " + IdsZenvidex.isWXAppInstalled());
                break;
            case "isWeixinTimelineSupported":
                say.accept("  SDK answers: " + IdsZenvidex.isWeixinTimelineSupported());
                break;
            case "shareMessage":
                IdsZenvidex.ShareMessage message = new IdsZenvidex.ShareMessage();
                message.title = a[0];
                message.text = a.length > 1 ? a[1] : "";
                message.url = a.length > 2 ? a[2] : "";
                message.messageType = IdsZenvidex.ShareMessage.MESSAGE_TYPE_URL;
                IdsZenvidex.shareMessage(host.activity, message, callBackShare(call, say));
                break;
            case "sendWeixinMessage":
                IdsZenvidex.WeixinMessage weixin = new IdsZenvidex.WeixinMessage();
                weixin.msgShareType = a[0].equals("timeline") ? IdsZenvidex.WeixinMessage.SHARE_TYPE_TIMELINE
                        : IdsZenvidex.WeixinMessage.SHARE_TYPE_FRIENDS;
                weixin.msgType = IdsZenvidex.WeixinMessage.TYPE_URL;
                weixin.msgTitle = a.length > 1 ? a[1] : "";
                weixin.msgDescription = a.length > 2 ? a[2] : "";
                weixin.webUrl = a.length > 3 ? a[3] : "";
                IdsZenvidex.sendWeixinMessage(weixin, callBackShare(call, say));
                break;
            case "sendWXRedPackageMessage":
                IdsZenvidex.sendWXRedPackageMessage(Integer.parseInt(a[0]), Integer.parseInt(a[1]), callBackShare(call, say));
                break;
            case "setThirdLoginButtonHideUnify":
                IdsZenvidex.setThirdLoginButtonHideUnify(Integer.parseInt(a[0]));
                break;
            case "getWXRedPackageShareCount":
                IdsZenvidex.getWXRedPackageShareCount(callBack(call, say));
                break;
            default:
                SdkCall.call(host.activity, args.isEmpty() ? call : call + " " + args, say);
        }
    }

    /** Taps the entrance ("入口"), or the view showing {@code text} in the menu or a dialog; opens what that starts. */
    private static void tap(GameHost host, String text, Consumer<String> say) throws Exception {
        View view = null;
        if (text.equals("入口") && ViewUtil.sEntranceLayout != null) {
            view = ViewUtil.sEntranceLayout.tv_acr_desk_img;
        } else if (ViewUtil.popIsEnable()) {
            view = Player.findText(ViewUtil.sMenuPopup.getContentView(), text, false);
        }
        if (view == null) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && view == null) {
                    view = Player.findText(dialog.getWindow().getDecorView(), text, false);
                }
            }
        }
        if (view == null) {
            say.accept("  (nothing shows \"" + text + "\")");
            return;
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.idle();
        Intent started = shadowOf(host.activity).peekNextStartedActivity();
        if (started == null || started.getComponent() == null) {
            return;
        }
        Class<? extends Activity> page = started.getComponent().getClassName().equals(UnifyServiceWebActivity.class.getName())
                ? UnifyServiceWebActivity.class : started.getComponent().getClassName().equals(IPGPresentActivity.class.getName())
                ? IPGPresentActivity.class : null;
        if (page == null) {
            return;
        }
        shadowOf(host.activity).getNextStartedActivity();
        host.controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, started).setup();
        WebView webView = findWebView(controller.get().getWindow().getDecorView());
        String url = null;
        for (int i = 0; i < 250 && url == null; i++) {
            host.idle();
            url = shadowOf(webView).getLastLoadedUrl();
            Thread.sleep(20);
        }
        say.accept("  page " + page.getSimpleName() + " opens: " + url);
        say.accept("player: back to the game");
        controller.pause().stop().destroy();
        host.controller.resume();
    }

    private static void weChatRequest(GameHost host, Consumer<String> say) {
        Bundle request = null;
        for (; sOtherAppsSeen < host.toOtherApps.size(); sOtherAppsSeen++) {
            Intent intent = host.toOtherApps.get(sOtherAppsSeen);
            if (intent.getComponent() != null && PhoneApps.WECHAT.equals(intent.getComponent().getPackageName())) {
                request = intent.getExtras();
            }
        }
        if (request == null) {
            request = WeChatApp.request();
        }
        if (request == null) {
            return;
        }
        sWeChatRequest = request;
        if (request.getInt("_wxapi_command_type") == 1) {
            say.accept("  WeChat app asks the player to log in to the game (" + new SendAuth.Req(request).scope + ")");
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req(request);
            say.accept("  WeChat app gets a share to " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "the timeline" : "a friend")
                    + ": " + req.message.title + " / " + req.message.description);
        }
    }

    private static void answerWeChat(int errCode, Consumer<String> say) {
        if (sWeChatRequest == null) {
            say.accept("  (WeChat got no request)");
            return;
        }
        BaseResp resp;
        if (sWeChatRequest.getInt("_wxapi_command_type") == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = new SendAuth.Req(sWeChatRequest).state;
            auth.code = stubserver.ServiceRoutes.authorize("wx7a3c1f0d5e9b2468");
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = errCode;
        sWeChatRequest = null;
        say.accept("WeChat app answers the game: errCode " + errCode);
        WeChatApp.answer(resp);
    }

    private static IdsZenvidex.IdsZenvidexCallBack callBack(String call, Consumer<String> say) {
        return (IdsZenvidex.IdsZenvidexCallBack) SdkCall.callback(IdsZenvidex.IdsZenvidexCallBack.class, call, say);
    }

    private static IdsZenvidex.CallBack callBackShare(String call, Consumer<String> say) {
        return (IdsZenvidex.CallBack) SdkCall.callback(IdsZenvidex.CallBack.class, call, say);
    }

    /** What the entrance shows now: the button, the menu with each service's unread count. */
    static String describe() {
        StringBuilder text = new StringBuilder();
        text.append(ViewUtil.sEntranceLayout == null ? "no entrance"
                : ViewUtil.sEntranceLayout.getVisibility() == View.VISIBLE ? "entrance shown" : "entrance hidden");
        if (ViewUtil.popIsEnable() && UnifyServiceHelper.getInstance().pluginModelList != null) {
            text.append(", menu:");
            for (PluginModel model : UnifyServiceHelper.getInstance().pluginModelList) {
                text.append(' ').append(model.serviceName).append('(').append(model.messageCount).append(')');
            }
        }
        return text.toString();
    }


    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
