package com.dorvevio.unifyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvevio.ui.view.ViewUtil;
import com.dorvevio.unifyservice.model.plugins.PluginModel;
import com.dorvevio.unifyservice.presenter.UnifyServiceHelper;
import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.zalderix.ipg.leisure.sdk.IPGPresentActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.Player;
import com.zenvodor.tjjh.QuickLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UnifyServiceTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private String playerId;

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        host = GameHost.launch(sdcard.getRoot());
        playerId = QuickLogin.play(host);
    }

    /** After login the game's unifyServiceInit gets the entrance config for the player and the services in it. */
    @Test
    public void initAfterLogin() throws Exception {
        assertTrue(logged("用户服务入口初始化成功"));
        StubServer.Request init = host.server.requests("/unifyservice/init").get(0);
        assertEquals(playerId, init.param("player_id"));
        assertEquals("550044", init.param("game_id"));
        assertEquals(List.of("WXAccount", "WXMiniProgram", "IPGClub", "UserCenter"), keys());
    }

    /** showFloatButton/hideFloatButton, showFloatMenu/hideFloatMenu show and hide the entrance. */
    @Test
    public void floatButtonAndMenu() throws Exception {
        IdsZenvidex.showFloatButton(host.activity);
        host.idle();
        assertNotNull(ViewUtil.sEntranceLayout);
        assertTrue(ViewUtil.sEntranceLayout.isAttachedToWindow());
        IdsZenvidex.showFloatMenu(host.activity);
        host.idle();
        assertTrue(ViewUtil.popIsEnable());
        IdsZenvidex.hideFloatMenu();
        host.idle();
        assertFalse(ViewUtil.popIsEnable());
        View entrance = ViewUtil.sEntranceLayout;
        IdsZenvidex.hideFloatButton();
        host.idle();
        assertNull(ViewUtil.sEntranceLayout);
        assertFalse(entrance.isAttachedToWindow());
    }

    /**
     * The player taps the entrance, then a service in the menu: the public number and Douwan city open the service
     * web page with the player's signed parameters (which the service accepts, and which the page gets through the
     * JS bridge too), the IPG service opens its member
     * page with the page address its server gives, the unified login's entry its user centre; the menu closes and
     * the entrance comes back each time.
     */
    @Test
    public void menuServicesOpen() throws Exception {
        IdsZenvidex.showFloatButton(host.activity);
        host.idle();

        Intent pubNum = tap("公众号");
        assertNotNull(pubNum);
        assertEquals(UnifyServiceWebActivity.class.getName(), pubNum.getComponent().getClassName());
        assertEquals("http://127.0.0.1/unifyservice/pubnum/", pubNum.getStringExtra("unify_wechat_service_url"));
        assertFalse(ViewUtil.popIsEnable());
        assertEquals(View.VISIBLE, ViewUtil.sEntranceLayout.getVisibility());
        Activity web = assertPageServed(pubNum, "http://127.0.0.1/unifyservice/pubnum/?");
        // the page asks native for the player's signed parameters through the JS bridge
        WebView webView = web.findViewById(web.getResources().getIdentifier("unify_wechat_webView", "id", web.getPackageName()));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "wvjbscheme://message?" + Uri.encode("{\"handlerName\":\"GetSign\",\"callbackId\":\"cb_1\"}"));
        host.idle();
        JSONObject answer = new JSONObject(shadowOf(webView).getLastEvaluatedJavascript()
                .replaceAll("^WebViewJavascriptBridge._handleMessageFromJava\\((.*)\\);$", "$1"));
        assertEquals("cb_1", answer.getString("responseId"));
        JSONObject sign = new JSONObject(answer.getString("responseData"));
        assertEquals(playerId, sign.getString("player_id"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("token=" + sign.getString("token")));

        Intent douwan = tap("逗玩城");
        assertPageServed(douwan, "http://127.0.0.1/unifyservice/douwan/shi-tu/index?");

        Intent ipg = tap("IPG会员");
        assertNotNull(ipg);
        assertEquals("com.zalderix.ipg.leisure.sdk.IPGPresentActivity", ipg.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(IPGPresentActivity.class, ipg).setup().get();
        WebView ipgView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://sdk-api.example/ipg/index.html", SdkTestState.await(() -> shadowOf(ipgView).getLastLoadedUrl(), 10000));

        // the unified login's entry: the user centre
        assertNull(tap("用户中心"));
        assertEquals("UserCenterDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * getUnreadMessageCount reports the services' unread messages (the public number not yet entered: 1, Douwan
     * city's gifts: 3, the user centre's tasks: 1); setUnReadMessageListener hears the count change when the player comes back from a service.
     */
    @Test
    public void unreadMessageCount() throws Exception {
        assertEquals("5", SdkTestState.await(() -> "5".equals(unread()) ? "5" : null, 10000));
        List<String> heard = new CopyOnWriteArrayList<>();
        IdsZenvidex.setUnReadMessageListener(callBack(heard));

        IdsZenvidex.showFloatButton(host.activity);
        host.idle();
        tap("公众号");
        host.controller.pause().resume();
        assertNotNull(SdkTestState.await(() -> heard.contains("4"), 10000));

        // on the Douwan city page the player claims a gift
        Intent douwan = tap("逗玩城");
        Activity web = webActivity(douwan);
        String page = shadowOf((WebView) web.findViewById(web.getResources().getIdentifier("unify_wechat_webView", "id", web.getPackageName()))).getLastLoadedUrl();
        HttpURLConnection claim = (HttpURLConnection) new URL(page.replace("shi-tu/index", "gift/claim")).openConnection();
        assertEquals(200, claim.getResponseCode());
        host.controller.pause().resume();
        assertNotNull(SdkTestState.await(() -> heard.contains("3"), 10000));
        assertEquals("3", unread());
    }

    private String unread() {
        List<String> counts = new ArrayList<>();
        IdsZenvidex.getUnreadMessageCount(callBack(counts));
        return counts.isEmpty() ? null : counts.get(0);
    }

    private static IdsZenvidex.IdsZenvidexCallBack callBack(List<String> into) {
        return new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String count) {
                into.add(count);
            }

            @Override
            public void onFailed(String message) {
                into.add("failed: " + message);
            }
        };
    }

    /** Taps the entrance, then the menu cell named {@code name}; the activity it started, or null. */
    private Intent tap(String name) {
        ViewUtil.sEntranceLayout.tv_acr_desk_img.performClick();
        host.idle();
        assertTrue(ViewUtil.popIsEnable());
        assertEquals(View.INVISIBLE, ViewUtil.sEntranceLayout.getVisibility());
        View view = Player.findText(ViewUtil.sMenuPopup.getContentView(), name, false);
        assertNotNull("no service " + name + " in the menu", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.idle();
        Intent started;
        while ((started = shadowOf(host.activity).getNextStartedActivity()) != null && started.getComponent() == null) {
            // not a page (the app's permission requests)
        }
        return started;
    }


    private static Activity webActivity(Intent intent) {
        return Robolectric.buildActivity(UnifyServiceWebActivity.class, intent).setup().get();
    }

    /** The web page loads {@code prefix} + the player's signed parameters, and the service serves it. */
    private Activity assertPageServed(Intent intent, String prefix) throws Exception {
        Activity web = webActivity(intent);
        WebView webView = web.findViewById(web.getResources().getIdentifier("unify_wechat_webView", "id", web.getPackageName()));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(prefix) && url.contains("player_id=" + playerId));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return web;
    }

    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (PluginModel model : UnifyServiceHelper.getInstance().pluginModelList) {
            keys.add(model.serviceKey);
        }
        return keys;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
