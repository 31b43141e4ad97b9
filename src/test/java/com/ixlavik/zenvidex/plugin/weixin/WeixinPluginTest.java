package com.ixlavik.zenvidex.plugin.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.ui.ShareView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;
import com.zenvodor.tjjh.Player;
import com.zenvodor.tjjh.QuickLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ServiceRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeixinPluginTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        // a new process: no red package shared yet
        java.lang.reflect.Field count = WeixinPlugin.class.getDeclaredField("sRedPackageShareCount");
        count.setAccessible(true);
        count.set(null, 0);
    }

    /** Without WeChat on the phone every share form answers "请先安装微信" and nothing reaches WeChat. */
    @Test
    public void withoutWeChat() throws Exception {
        GameHost.launch(sdcard.getRoot());
        assertFalse(IdsZenvidex.isWXAppInstalled());
        assertFalse(IdsZenvidex.isWeixinTimelineSupported());

        IdsZenvidex.sendWeixinMessage(urlMessage(IdsZenvidex.WeixinMessage.SHARE_TYPE_FRIENDS), callBack("map"));
        IdsZenvidex.WeixinMessage extras = urlMessage(IdsZenvidex.WeixinMessage.SHARE_TYPE_TIMELINE);
        extras.isUserDefaultModule = true;
        IdsZenvidex.sendWeixinMessage(extras, callBack("extras"));
        IdsZenvidex.sendWeixinMessage(2, "text", new HashMap<>(java.util.Map.of("text", "hi")), callBack("template"));
        IdsZenvidex.sendWXRedPackageMessage(100, 3, callBack("red"));
        IdsZenvidex.getWXRedPackageShareCount(countCallBack());
        IdsZenvidex.sendWeixinMessage(1);
        IdsZenvidex.sendWeixinMessage(urlMessage(IdsZenvidex.WeixinMessage.SHARE_TYPE_FRIENDS));
        await(5);
        assertEquals(List.of("map failed 请先安装微信", "extras failed 请先安装微信", "template failed 请先安装微信",
                "red failed 请先安装微信", "count 0"), answers);
        assertNotNull(SdkTestState.await(() -> logCount("ERROR: 请先安装微信") == 6, 5000));
        assertEquals(null, WeChatApp.request());
    }

    /** With WeChat: a link goes to a friend and WeChat's OK comes back; the player cancels the timeline share. */
    @Test
    public void shareToFriendsAndTimeline() throws Exception {
        PhoneApps.install("wechat");
        GameHost.launch(sdcard.getRoot());
        assertTrue(IdsZenvidex.isWXAppInstalled());
        assertTrue(IdsZenvidex.isWeixinTimelineSupported());

        IdsZenvidex.sendWeixinMessage(urlMessage(IdsZenvidex.WeixinMessage.SHARE_TYPE_FRIENDS), callBack("friends"));
        SendMessageToWX.Req req = new SendMessageToWX.Req(awaitRequest());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("太极江湖", req.message.title);
        assertEquals("https://game.example/share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        WeChatApp.answer(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
        await(1);

        IdsZenvidex.sendWeixinMessage(urlMessage(IdsZenvidex.WeixinMessage.SHARE_TYPE_TIMELINE), callBack("timeline"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(awaitRequest()).scene);
        WeChatApp.answer(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
        await(2);
        assertEquals(List.of("friends ok", "timeline cancel 分享已取消"), answers);
    }

    /** A red package for 3 friends is shared; once WeChat says it went out, 2 shares are left. */
    @Test
    public void redPackage() throws Exception {
        PhoneApps.install("wechat");
        GameHost.launch(sdcard.getRoot());
        IdsZenvidex.sendWXRedPackageMessage(100, 3, callBack("red"));
        SendMessageToWX.Req req = new SendMessageToWX.Req(awaitRequest());
        assertTrue(((WXTextObject) req.message.mediaObject).text.contains("3个微信红包，共100元"));
        WeChatApp.answer(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
        await(1);
        IdsZenvidex.getWXRedPackageShareCount(countCallBack());
        await(2);
        assertEquals(List.of("red ok", "count 2"), answers);
    }

    /**
     * WeChat login from the login dialog: WeChat asks the player and hands back a code, which the plugin trades
     * with WeChat's server for the openid and token, with which the player logs in to the game.
     */
    @Test
    public void loginFromTheLoginDialog() throws Exception {
        PhoneApps.install("wechat");
        GameHost host = GameHost.launch(sdcard.getRoot());
        // the game shows the WeChat and QQ buttons
        IdsZenvidex.setThirdLoginButtonHideUnify(10000);
        QuickLogin.open(host);
        assertTrue(Player.click("微信登录"));
        SendAuth.Req req = new SendAuth.Req(awaitRequest());
        SendAuth.Resp resp = resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK);
        resp.code = ServiceRoutes.authorize("wx7a3c1f0d5e9b2468");
        resp.state = req.state;
        WeChatApp.answer(resp);
        assertNotNull("the game was not told of the login", host.awaitSent(NativeCallType.LOGINDATA_SENDTO_JS, 0, 10000));
        List<StubServer.Request> exchanges = host.server.requests("/sns/oauth2/access_token");
        assertEquals(resp.code, exchanges.get(exchanges.size() - 1).param("code"));
    }

    /**
     * The plugin's side of the WeChat login: the token and openid, the user info for them, and a code WeChat's
     * server did not give (or gave and saw used) refused.
     */
    @Test
    public void login() throws Exception {
        PhoneApps.install("wechat");
        GameHost.launch(sdcard.getRoot());
        WeixinPlugin plugin = (WeixinPlugin) PluginManager.getDefault(null).findPlugin("weixin");
        List<PluginResult> results = new CopyOnWriteArrayList<>();
        plugin.login(null, null, results::add);
        SendAuth.Req req = new SendAuth.Req(awaitRequest());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK);
        resp.code = ServiceRoutes.authorize("wx7a3c1f0d5e9b2468");
        resp.state = req.state;
        WeChatApp.answer(resp);
        assertNotNull(SdkTestState.await(() -> results.size() == 1, 10000));
        assertEquals(PluginResult.Status.OK, results.get(0).getStatus());
        JSONObject login = new JSONObject(results.get(0).getMessage());
        assertTrue(login.getString("openid").startsWith("o"));
        assertTrue(login.getString("openkey").startsWith("wxtoken_"));

        plugin.getWXUserInfo(results::add);
        assertNotNull(SdkTestState.await(() -> results.size() == 2, 10000));
        assertEquals(login.getString("openid"), new JSONObject(results.get(1).getMessage()).getString("openid"));

        // a code WeChat's server did not give (or one used already) is refused
        plugin.login(null, null, results::add);
        req = new SendAuth.Req(awaitRequest());
        resp.state = req.state;
        WeChatApp.answer(resp);
        assertNotNull(SdkTestState.await(() -> results.size() == 3, 10000));
        assertEquals(PluginResult.Status.ERROR, results.get(2).getStatus());
        assertEquals("invalid code", results.get(2).getMessage());
    }

    /**
     * shareMessage: without WeChat and QQ the game hears "请先安装微信"; with them the chooser shows WeChat friends,
     * timeline and QQ, and each choice goes to that app and back, the chooser closing.
     */
    @Test
    public void shareMessageChooser() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        IdsZenvidex.ShareMessage message = new IdsZenvidex.ShareMessage();
        message.title = "太极江湖";
        message.text = "一起来玩";
        message.url = "https://game.example/share";
        message.messageType = IdsZenvidex.ShareMessage.MESSAGE_TYPE_URL;
        IdsZenvidex.shareMessage(host.activity, message, callBack("none"));
        await(1);
        assertEquals("none failed 请先安装微信", answers.get(0));

        PhoneApps.install("wechat");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(host.activity.getPackageManager()).installPackage(qq);

        Dialog chooser = choose(host, message, "微信好友", "friends");
        assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(awaitRequest()).scene);
        WeChatApp.answer(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
        await(2);
        host.idle();
        assertFalse(chooser.isShowing());

        choose(host, message, "朋友圈", "timeline");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(awaitRequest()).scene);
        WeChatApp.answer(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
        await(3);

        choose(host, message, "QQ", "qq");
        ShadowActivity.IntentForResult started = SdkTestState.await(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(host.activity).getNextStartedActivityForResult()) != null) {
                if ("com.tencent.mobileqq".equals(next.intent.getPackage())) {
                    return next;
                }
            }
            return null;
        }, 10000);
        assertEquals("太极江湖", started.intent.getStringExtra("title"));
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("ret", 0).putExtra("response", "{\"ret\":0}"));
        await(4);
        assertEquals(List.of("none failed 请先安装微信", "friends ok", "timeline cancel 分享已取消", "qq ok"), answers);
    }

    /** Opens the share chooser and taps {@code item}; the chooser. */
    private Dialog choose(GameHost host, IdsZenvidex.ShareMessage message, String item, String name) {
        IdsZenvidex.shareMessage(host.activity, message, callBack(name));
        host.idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ShareView && chooser.isShowing());
        View view = Player.findText(chooser.getWindow().getDecorView(), item, false);
        assertNotNull("no " + item + " in the chooser", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return chooser;
    }


    private static <T extends BaseResp> T resp(T resp, int errCode) {
        resp.errCode = errCode;
        return resp;
    }

    private static Bundle awaitRequest() throws InterruptedException {
        Bundle request = SdkTestState.await(WeChatApp::request, 5000);
        assertNotNull("nothing reached WeChat", request);
        return request;
    }

    private static IdsZenvidex.WeixinMessage urlMessage(int shareType) {
        IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
        msg.msgShareType = shareType;
        msg.msgType = IdsZenvidex.WeixinMessage.TYPE_URL;
        msg.msgTitle = "太极江湖";
        msg.msgDescription = "一起来玩";
        msg.webUrl = "https://game.example/share";
        return msg;
    }

    private IdsZenvidex.CallBack callBack(String name) {
        return new IdsZenvidex.CallBack() {
            @Override
            public void onSucceed() {
                answers.add(name + " ok");
            }

            @Override
            public void onFailed(String reason) {
                answers.add(name + " failed " + reason);
            }

            @Override
            public void onCancle(String cancle) {
                answers.add(name + " cancel " + cancle);
            }
        };
    }

    private IdsZenvidex.IdsZenvidexCallBack countCallBack() {
        return new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String count) {
                answers.add("count " + count);
            }

            @Override
            public void onFailed(String message) {
                answers.add("count failed " + message);
            }
        };
    }

    private void await(int count) throws InterruptedException {
        assertNotNull("answers: " + answers, SdkTestState.await(() -> answers.size() >= count, 5000));
    }

    private static int logCount(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }
}
