package com.ixlavik.zenvidex.plugin;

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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;
import com.ixlavik.zenvidex.lib.common.QuestionInfo;
import com.tencent.tauth.Tencent;
import com.zenvodor.tjjh.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import stubserver.CdnRoutes;
import stubserver.PluginRoutes;
import stubserver.StubServer;

/** The plugins "qq", "sina", "skynet" and "messagechannel" and the questionnaire and activation views, called from the running app. */
@RunWith(RobolectricTestRunner.class)
public class OtherPluginsTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        PluginRoutes.clear();
        host = GameHost.launch(sdcard.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        PluginRoutes.clear();
        SdkTestState.reset();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(host.activity.getPackageManager()).installPackage(info);
    }

    /** Waits for the app to hand a request to the QQ or Weibo app. */
    private ShadowActivity.IntentForResult awaitStarted() throws InterruptedException {
        return SdkTestState.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
            // the device id's permission request (answered by GameHost) is not the QQ or Weibo app
            while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                started = shadowOf(host.activity).getNextStartedActivityForResult();
            }
            return started;
        }, 10000);
    }

    /** The QQ or Weibo app answers, and the answer gets back to the app's activity. */
    private void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadowOf(host.activity).receiveResult(started.intent, resultCode, data);
    }

    private String awaitResult(int count) throws InterruptedException {
        assertNotNull("no answer", SdkTestState.await(() -> results.size() >= count, 10000));
        return results.get(count - 1);
    }

    private IdsZenvidex.CallBack callBack() {
        return new IdsZenvidex.CallBack() {
            @Override
            public void onSucceed() {
                results.add("succeed");
            }

            @Override
            public void onFailed(String reason) {
                results.add("failed:" + reason);
            }

            @Override
            public void onCancle(String cancle) {
                results.add("cancel:" + cancle);
            }
        };
    }

    private IdsZenvidex.IdsZenvidexCallBack idsCallBack() {
        return new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String msg) {
                results.add("ok:" + msg);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed:" + msg);
            }
        };
    }

    @Test
    public void isQQAppInstalledAsksThePackageManager() {
        assertFalse(IdsZenvidex.isQQAppInstalled(host.activity));
        install("com.tencent.mobileqq");
        assertTrue(IdsZenvidex.isQQAppInstalled(host.activity));
    }

    @Test
    public void qqShareWithCallbackGoesThroughTheQQAppAndBack() throws Exception {
        IdsZenvidex.QQShareMessage message = new IdsZenvidex.QQShareMessage();
        message.msgTitle = "太极江湖";
        message.msgSummary = "一起来闯江湖";
        message.msgTargetUrl = "https://cdn.game.example/invite?p=42";
        message.gamePlayerId = "p42";

        // without the QQ app the share fails at once
        IdsZenvidex.sendQQShareMessage(host.activity, message, callBack());
        assertEquals("failed:QQ is not installed", awaitResult(1));

        install("com.tencent.mobileqq");
        IdsZenvidex.sendQQShareMessage(host.activity, message, callBack());
        ShadowActivity.IntentForResult started = awaitStarted();
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());
        assertEquals("太极江湖", started.intent.getStringExtra("title"));
        assertEquals("一起来闯江湖", started.intent.getStringExtra("summary"));
        assertEquals("https://cdn.game.example/invite?p=42", started.intent.getStringExtra("targetUrl"));
        assertEquals(IdsZenvidex.QQShareMessage.SHARE_TO_QQ_TYPE_DEFAULT, started.intent.getIntExtra("req_type", 0));
        assertEquals("p42", started.intent.getStringExtra("game_player_id"));
        assertEquals("1106000044", started.intent.getStringExtra("app_id"));
        answer(started, Activity.RESULT_OK, new Intent().putExtra("ret", 0).putExtra("response", "{\"ret\":0}"));
        assertEquals("succeed", awaitResult(2));

        // the player backs out of QQ
        IdsZenvidex.sendQQShareMessage(host.activity, message, callBack());
        answer(awaitStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel:cancel", awaitResult(3));
    }

    @Test
    public void qqShareWithoutCallbackSharesAnImageFromItsBytes() throws Exception {
        install("com.tencent.mobileqq");
        IdsZenvidex.QQShareMessage message = new IdsZenvidex.QQShareMessage();
        message.msgType = IdsZenvidex.QQShareMessage.SHARE_TO_QQ_TYPE_IMAGE;
        message.msgImage = new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        message.shareTo = IdsZenvidex.QQShareMessage.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN;
        IdsZenvidex.sendQQShareMessage(host.activity, message);

        ShadowActivity.IntentForResult started = awaitStarted();
        assertEquals(5, started.intent.getIntExtra("req_type", 0));
        assertEquals(1, started.intent.getIntExtra("cflag", 0));
        File image = new File(started.intent.getStringExtra("imageLocalUrl"));
        assertTrue(java.util.Arrays.equals(message.msgImage, Files.readAllBytes(image.toPath())));
        // QQ's answer reaches the plugin with nobody to tell: the api thread goes on
        answer(started, Activity.RESULT_OK, new Intent().putExtra("ret", 0).putExtra("response", "{}"));
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        IdsZenvidex.sApiHandler.post(ran::countDown);
        assertTrue(ran.await(10, java.util.concurrent.TimeUnit.SECONDS));
    }

    /** The QQ sign-in as the unified login's WechatAndQQHelper asks the "qq" plugin for it: token, then profile. */
    @Test
    public void qqSignInGivesTheTencentSessionAndTheProfile() throws Exception {
        install("com.tencent.mobileqq");
        QQInterface qq = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
        List<PluginResult> answers = new CopyOnWriteArrayList<>();
        qq.getQQUserInfo(answers::add);
        assertEquals(PluginResult.Status.ERROR, answers.get(0).getStatus());

        qq.getSnsToken(host.activity, null, answers::add);
        ShadowActivity.IntentForResult started = awaitStarted();
        assertEquals(Tencent.ACTION_LOGIN, started.intent.getAction());
        answer(started, Activity.RESULT_OK, new Intent().putExtra("ret", 0).putExtra("response",
                "{\"openid\":\"OP42\",\"access_token\":\"AT42\",\"pf\":\"openmobile_android\",\"expires_in\":7776000,"
                        + "\"user\":{\"nickname\":\"侠客\",\"gender\":\"男\"}}"));
        assertNotNull(SdkTestState.await(() -> answers.size() == 2, 10000));
        assertEquals(PluginResult.Status.OK, answers.get(1).getStatus());
        JSONObject session = new JSONObject(((Map<?, ?>) answers.get(1).getRawMessage()).get("TencentSession").toString());
        assertEquals("1106000044", session.getString("app_id"));
        assertEquals("OP42", session.getString("openid"));
        assertEquals("AT42", session.getString("access_token"));
        assertEquals("openmobile_android", session.getString("pf"));

        qq.getQQUserInfo(answers::add);
        assertEquals("侠客", new JSONObject(answers.get(2).getMessage()).getString("nickname"));
    }

    @Test
    public void sinaShareGoesThroughTheWeiboAppAndBack() throws Exception {
        install("com.sina.weibo");
        IdsZenvidex.SinaMessage message = new IdsZenvidex.SinaMessage();
        message.msgShareType = IdsZenvidex.SinaMessage.TYPE_URL;
        message.text = "太极江湖";
        message.webpageUrl = "https://cdn.game.example/invite";
        message.webpareTitle = "邀请";
        message.image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        IdsZenvidex.sendSinaMessage(message, callBack());

        ShadowActivity.IntentForResult started = awaitStarted();
        assertEquals("com.sina.weibo", started.intent.getPackage());
        assertEquals(IdsZenvidex.SinaMessage.TYPE_URL, started.intent.getIntExtra("share_type", -1));
        assertEquals("https://cdn.game.example/invite", started.intent.getStringExtra("webpage_url"));
        assertEquals("邀请", started.intent.getStringExtra("webpage_title"));
        assertNotNull(started.intent.getParcelableExtra("image"));
        answer(started, Activity.RESULT_OK, new Intent().putExtra("errcode", 0));
        assertEquals("succeed", awaitResult(1));

        IdsZenvidex.sendSinaMessage(message, callBack());
        answer(awaitStarted(), Activity.RESULT_OK, new Intent().putExtra("errcode", 20019).putExtra("errmsg", "repeated content"));
        assertEquals("failed:repeated content", awaitResult(2));
    }

    private String call(Consumer<IdsZenvidex.IdsZenvidexCallBack> call) throws InterruptedException {
        int count = results.size() + 1;
        call.accept(idsCallBack());
        return awaitResult(count);
    }

    @Test
    public void checkUpdateComparesTheGameVersionWithThePublishedOne() throws Exception {
        CdnRoutes.publish("1.0.1", "修复已知问题");
        assertEquals("ok:{\"version\":\"1.0.1\",\"notice\":\"修复已知问题\",\"update\":true}",
                call(cb -> IdsZenvidex.checkUpdate(new HashMap<>(), cb)));
        StubServer.Request request = last("/checkUpdate");
        assertEquals("1.0", request.param("game_version"));
        assertEquals("550044", request.param("game_id"));
        assertEquals("tjjh_app_key", request.param("app_key"));
    }

    @Test
    public void versionUpdateCheckSaysWhenNothingIsNewer() throws Exception {
        CdnRoutes.publish("1.0", "当前版本");
        try {
            assertEquals("ok:{\"version\":\"1.0\",\"notice\":\"当前版本\",\"update\":false}",
                    call(cb -> IdsZenvidex.versionUpdateCheck(new HashMap<>(), cb)));
        } finally {
            CdnRoutes.publish("1.0.1", "新版本1.0.1：修复已知问题，更新后重启游戏");
        }
    }

    @Test
    public void updateVersionGivesThePackageOfANewerVersionOnly() throws Exception {
        CdnRoutes.publish("1.0.1", "修复已知问题");
        assertEquals("ok:{\"version\":\"1.0.1\",\"url\":\"https://cdn.game.example/version_1.0.1.zip\"}",
                call(cb -> IdsZenvidex.updateVersion(new HashMap<>(), cb)));
        CdnRoutes.publish("0.9", "旧版本");
        try {
            assertEquals("failed:已是最新版本 1.0", call(cb -> IdsZenvidex.updateVersion(new HashMap<>(), cb)));
        } finally {
            CdnRoutes.publish("1.0.1", "新版本1.0.1：修复已知问题，更新后重启游戏");
        }
    }

    @Test
    public void getGameConfigAnswersTheConfigOfTheGameType() throws Exception {
        PluginRoutes.gameConfig("550044", 2, "{\"pk_open\":1}");
        Map<String, String> params = new HashMap<>();
        params.put("server_id", "11");
        assertEquals("ok:{\"pk_open\":1}", call(cb -> IdsZenvidex.getGameConfig(2, params, cb)));
        assertEquals("11", last("/getGameConfig").param("server_id"));
        // a type with no config: the status, as GameConfigResultHandler reports it
        assertEquals("failed:ERROR", call(cb -> IdsZenvidex.getGameConfig(3, params, cb)));
    }

    @Test
    public void getMultiChargePointConfigAnswersTheGamesChargePoints() throws Exception {
        assertEquals("failed:no config for 550044/charge_points",
                call(cb -> IdsZenvidex.getMultiChargePointConfig(new HashMap<>(), cb)));
        PluginRoutes.chargePoints("550044", "[{\"id\":1001,\"price\":6}]");
        assertEquals("ok:[{\"id\":1001,\"price\":6}]", call(cb -> IdsZenvidex.getMultiChargePointConfig(new HashMap<>(), cb)));
    }

    @Test
    public void registerMsgChannelFailsWithoutAMessageChannel() throws Exception {
        IdsZenvidex.registerMsgChannel(host.activity, idsCallBack());
        IdsZenvidex.registerMsgChannel(host.activity, idsCallBack(), params -> results.add("params:" + params));
        assertEquals(List.of("failed:Get msgChannel plugin fail...", "failed:Get msgChannel plugin fail..."), results);
    }

    private static Map<String, String> question(String id, String channel) {
        Map<String, String> q = new HashMap<>();
        for (String field : new String[] {"aid", "area_server", "create_by", "created_date", "display_order", "event_ext",
                "event_name", "event_position", "last_update_by", "last_updated_date", "province", "remark", "sim_type",
                "switch_type", "version", "version_mix"}) {
            q.put(field, "");
        }
        long now = System.currentTimeMillis() / 1000;
        q.put("id", id);
        q.put("app_id", "550044");
        q.put("channel", channel);
        q.put("platform", "android");
        q.put("status", "1");
        q.put("deleted", "0");
        q.put("start_time", String.valueOf(now - 60));
        q.put("end_time", String.valueOf(now + 3600));
        return q;
    }

    private IdsZenvidex.QuestionCallBack questionCallBack() {
        return new IdsZenvidex.QuestionCallBack() {
            @Override
            public void onSuccess(QuestionInfo questionInfo) {
                results.add("question:" + questionInfo.id);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed:" + msg);
            }

            @Override
            public void onCancle(String msg) {
                results.add("cancel:" + msg);
            }
        };
    }

    @Test
    public void isShowQuestionnaireViewFindsTheQuestionnaireForThisChannel() throws Exception {
        IdsZenvidex.isShowQuestionnaireView(host.activity, questionCallBack());
        assertEquals("failed:error", awaitResult(1));

        PluginRoutes.publishQuestion(question("q-other", "99999"));
        PluginRoutes.publishQuestion(question("q-7", "10001"));
        IdsZenvidex.isShowQuestionnaireView(host.activity, questionCallBack());
        assertEquals("question:q-7", awaitResult(2));
    }

    @Test
    public void showQuestionnaireViewShowsThePageUntilAnsweredOrClosed() throws Exception {
        PluginRoutes.publishQuestion(question("q-7", ""));
        IdsZenvidex.showQuestionnaireView(host.activity, "player-42", questionCallBack());
        Dialog dialog = SdkTestState.await(ShadowDialog::getLatestDialog, 10000);
        WebView page = dialog.findViewById(host.id("dgc_question_webView"));
        assertEquals("http://127.0.0.1/survey?id=q-7&uid=player-42", shadowOf(page).getLastLoadedUrl());
        assertEquals("player-42", last("/querySwitch").param("uid"));
        dialog.findViewById(host.id("dgc_bt_question_close")).performClick();
        assertEquals("cancel:cancel", awaitResult(1));
        assertFalse(dialog.isShowing());

        // the player answers: the page posts the form and goes to survey/finish
        IdsZenvidex.showQuestionnaireView(host.activity, "player-42", questionCallBack());
        Dialog second = SdkTestState.await(() -> ShadowDialog.getLatestDialog() != dialog ? ShadowDialog.getLatestDialog() : null, 10000);
        WebView secondPage = second.findViewById(host.id("dgc_question_webView"));
        shadowOf(secondPage).getWebViewClient().onPageFinished(secondPage, "http://127.0.0.1/survey/finish");
        assertEquals("question:q-7", awaitResult(2));
        assertFalse(second.isShowing());
    }

    @Test
    public void showActivationViewRefusesEveryCodeUntilClosed() throws Exception {
        IdsZenvidex.showActivationView(host.activity, new IdsZenvidex.ActivationListener() {
            @Override
            public void onSucceed(String message) {
                results.add("succeed:" + message);
            }

            @Override
            public void onFail(String reason) {
                results.add("fail:" + reason);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(host.id("et_act"))).setText("TJJH-2024-0001");
        dialog.findViewById(host.id("cmtd_btn_activation")).performClick();
        assertNotNull(SdkTestState.await(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("TJJH-2024-0001", last("/activation").param("code"));
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        dialog.findViewById(host.id("cmtd_btn_casul")).performClick();
        assertEquals(List.of("fail:error"), results);
        assertFalse(dialog.isShowing());
    }

    /** The last request the stand-in server got under the path (it keeps them all, across tests). */
    private static StubServer.Request last(String path) {
        List<StubServer.Request> requests = StubServer.start().requests(path);
        return requests.get(requests.size() - 1);
    }
}
