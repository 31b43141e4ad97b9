package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.usernoui.impl.UserLoginPlugin;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.LegacyUserRoutes;

@RunWith(RobolectricTestRunner.class)
public class LegacyAccountPluginsTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The old account API on plugin "user" runs on the unified login: login() shows its panel and the game's login
     * listener gets the player (JS hears it), getIsLogin/queryMinor answer for the player, logout() signs out (JS
     * hears USER_LOGOUT). The "noUi" plugin is loaded (the start's lifecycle reaches it): it draws the server's
     * graphic code, and for a signed-in player first checks the player with the server, then asks for the QQ or
     * WeChat profile, which a guest has not; a token the server refuses is refreshed from the one the SDK holds.
     */
    @Test
    public void oldAccountApiAndNoUiPluginRunOnTheUnifiedLogin() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.settle();
        assertTrue(PluginManager.getDefault(null).findPlugin("noUi") instanceof UserLoginPlugin);
        assertTrue(GameHost.logged("UserLoginPlugin", "onCreate"));
        assertFalse(IdsZenvidex.getIsLogin());

        IdsZenvidex.login(host.activity);
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        assertTrue(Player.click("iv_unifylogin_agree"));
        assertTrue(Player.click("快速游戏"));
        host.settle();
        assertTrue(Player.click("取消")); // not now: the guest's "save your account" prompt
        AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(0);
        String[] sent = host.sent().get(host.sent().size() - 1);
        assertEquals(NativeCallType.LOGINDATA_SENDTO_JS, sent[0]);
        assertTrue(sent[1].contains("|" + guest.openId + "|" + guest.playerId));
        assertTrue(IdsZenvidex.getIsLogin());
        List<Object> answers = new ArrayList<>();
        IdsZenvidex.queryMinor(answers::add);
        host.settle();
        assertEquals(List.of("{\"is_minor\":false}"), answers);

        IdsZenvidex.getVerifyCode((code, image) -> answers.add(code + " " + ((Bitmap) image).getWidth() + "x" + ((Bitmap) image).getHeight()));
        await(answers, 2);
        assertEquals("0 130x60", answers.get(1));
        assertEquals(1, LegacyUserRoutes.CAPTCHAS.size());
        IdsZenvidex.getQQWXUserInfo((code, info) -> answers.add(code + " " + info));
        await(answers, 3);
        assertEquals(1, host.server.requests("/user/check_uid").size());
        assertEquals("1 not a QQ or WeChat account", answers.get(2));
        // the session's token went stale (the server refuses it): the plugin takes the token the SDK holds and asks again
        String token = UnifyLoginCache.get().getAccessToken();
        UnifyLoginCache.get().setAccessToken("t0");
        IdsZenvidex.getQQWXUserInfo((code, info) -> answers.add(code + " " + info));
        await(answers, 4);
        assertEquals(3, host.server.requests("/user/check_uid").size());
        assertEquals("1 not a QQ or WeChat account", answers.get(3));
        assertEquals(token, UnifyLoginCache.get().getAccessToken());

        IdsZenvidex.logout(host.activity);
        host.settle();
        assertEquals(NativeCallType.USER_LOGOUT, host.sent().get(host.sent().size() - 1)[0]);
        assertFalse(IdsZenvidex.getIsLogin());
        IdsZenvidex.getQQWXUserInfo((code, info) -> answers.add(code + " " + info));
        await(answers, 5);
        assertEquals("1 请先登录", answers.get(4));
    }

    /** Runs the main looper until {@code answers} has {@code size} answers (the plugin's requests run on its own thread). */
    private static void await(List<Object> answers, int size) throws InterruptedException {
        assertNotNull(SdkTestState.await(() -> answers.size() >= size, 20000));
    }

}
