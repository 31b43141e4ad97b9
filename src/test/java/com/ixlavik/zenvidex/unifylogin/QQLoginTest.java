package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.tencent.tauth.Tencent;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;
import com.zenvodor.tjjh.QQApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;

    /**
     * With the QQ button on (setThirdLoginButtonHideUnify 10002) "QQ登录" on the login panel goes through the qq
     * plugin to the QQ app: without it the login fails; an error QQ answers fails it with a reason; the QQ user signs
     * in, the account server checks the QQ token (Hqq) and JS gets that account, the same one the next time.
     */
    @Test
    public void qqLoginFromThePanelSignsTheQQUserIn() throws Exception {
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        IdsZenvidex.setThirdLoginButtonHideUnify(10002);
        js(NativeCallType.OPEN_SDK_WIN, "LOGIN");
        play(Player.click("iv_unifylogin_agree"));
        play(Player.click("QQ登录"));
        assertTrue(GameHost.logged("IdsZenvidex", "loign ERRORQQ is not installed"));

        QQApp.install(host.activity);
        // QQ answers an error without a message: the sign-in fails with a reason, the game hears it, the panel stays
        play(Player.click("QQ登录"));
        Intent request;
        do {
            request = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        } while (!Tencent.ACTION_LOGIN.equals(request.getAction()));
        shadowOf(host.activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("ret", -1));
        host.settle();
        assertTrue(GameHost.logged("UnifyLogin", "qqLogin.onFail: QQ error, ret=-1"));
        assertTrue(GameHost.logged("d6g-SDK_UTILS_LOG", "login code:-1   用户登录失败"));
        play(Player.click("QQ登录"));
        String openId = QQApp.answerSignIn(host.activity, "侠客");
        assertNotNull(openId);
        host.settle();
        JSONObject sent = new JSONObject(host.server.requests("/account/login").get(0).text());
        assertEquals("Hqq", sent.getString("login_type"));
        assertEquals("1106000044", sent.getString("appid"));
        AccountRoutes.Account player = AccountRoutes.ACCOUNTS.get(0);
        assertEquals(openId, player.qqOpenId);
        assertSignedIn(player, 1);
        js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER");
        assertTrue(Player.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("QQ信息"));

        js(NativeCallType.USER_LOGOUT, "");
        js(NativeCallType.OPEN_SDK_WIN, "LOGIN");
        play(Player.click("QQ登录"));
        assertEquals(openId, QQApp.answerSignIn(host.activity, "侠客"));
        host.settle();
        assertEquals(1, AccountRoutes.ACCOUNTS.size());
        assertSignedIn(player, 2);
    }


    private void assertSignedIn(AccountRoutes.Account account, int logins) {
        int n = 0;
        String last = null;
        for (String[] sent : host.sent()) {
            if (sent[0].equals(NativeCallType.LOGINDATA_SENDTO_JS)) {
                n++;
                last = sent[1];
            }
        }
        assertEquals(logins, n);
        assertTrue(last, last.contains("|" + account.openId + "|" + account.playerId + " |"));
    }

    private void js(String name, String payload) throws InterruptedException {
        assertTrue(host.js(name, payload));
        host.settle();
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
