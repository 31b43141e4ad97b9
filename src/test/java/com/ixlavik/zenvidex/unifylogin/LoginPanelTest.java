package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;

    /**
     * OPEN_SDK_WIN LOGIN shows the login panel; the player signs in as a guest, by phone and SMS code, and by user
     * name and password (logging out in between); each time JS gets sessionId|openId|playerId of the account the
     * server signed in. A wrong code or password shows the server's error and signs nobody in.
     */
    @Test
    public void guestPhoneCodeAndUserNameSignIn() throws Exception {
        AccountRoutes.register("wuxia01", null, "secret88");
        host = GameHost.launch(sdcard.getRoot());
        host.settle();

        js(NativeCallType.OPEN_SDK_WIN, "LOGIN");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        play(Player.click("iv_unifylogin_agree"));
        play(Player.click("快速游戏"));
        AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(1);
        assertEquals("Hdevice", guest.loginType);
        assertSignedIn(guest, 1);

        js(NativeCallType.USER_LOGOUT, "");
        js(NativeCallType.OPEN_SDK_WIN, "LOGIN");
        play(Player.type("unifylogin_phonelogin_edittext", "13700137000"));
        play(Player.click("获取验证码"));
        String code = AccountRoutes.lastCode("13700137000");
        assertNotNull(code);
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", code.equals("0000") ? "1111" : "0000"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(NativeCallType.LOGINDATA_SENDTO_JS));
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", code));
        AccountRoutes.Account phone = AccountRoutes.ACCOUNTS.get(2);
        assertEquals("13700137000", phone.phone);
        assertSignedIn(phone, 2);

        js(NativeCallType.USER_LOGOUT, "");
        js(NativeCallType.OPEN_SDK_WIN, "LOGIN");
        play(Player.click("账号登录"));
        play(Player.type("unifylogin_username_name", "wuxia01"));
        play(Player.type("unifylogin_username_passwd", "secret"));
        play(Player.click("登录"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(NativeCallType.LOGINDATA_SENDTO_JS));
        play(Player.type("unifylogin_username_passwd", "secret88"));
        play(Player.click("登录"));
        assertSignedIn(AccountRoutes.ACCOUNTS.get(0), 3);
    }

    private void assertSignedIn(AccountRoutes.Account account, int logins) {
        assertEquals(logins, count(NativeCallType.LOGINDATA_SENDTO_JS));
        String[] ids = last(NativeCallType.LOGINDATA_SENDTO_JS).split("\\|");
        assertTrue(ids[0].startsWith("s"));
        assertEquals(account.openId, ids[1]);
        assertEquals(account.playerId, ids[2].trim());
    }

    private void js(String name, String payload) throws InterruptedException {
        assertTrue(host.js(name, payload));
        host.settle();
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }

    private int count(String name) {
        int n = 0;
        for (String[] sent : host.sent()) {
            n += sent[0].equals(name) ? 1 : 0;
        }
        return n;
    }

    private String last(String name) {
        String found = null;
        for (String[] sent : host.sent()) {
            found = sent[0].equals(name) ? sent[1] : found;
        }
        return found;
    }
}
