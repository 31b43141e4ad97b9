package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.ChangePasswdDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.SetPasswdDialog;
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

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final Answers answers = new Answers();

    /**
     * A player signed in by phone sets a password in the user centre, then changes it (a wrong old one is refused;
     * the game's ModifyUserInfoListener hears action 2); setPasswordUnify changes it (type 0, with the old one) and
     * resets it by an SMS code (type 1). Logged out, "forgot password" on the login panel resets it by phone and
     * code and signs the player in with the new one.
     */
    @Test
    public void setChangeAndResetThePassword() throws Exception {
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        List<Integer> modified = new CopyOnWriteArrayList<>();
        IdsZenvidex.setModifyUserInfoListener((info, action) -> modified.add(action));
        getCode("login");
        HashMap<String, Object> login = new HashMap<>();
        login.put("mobile", "13800138000");
        login.put("code", AccountRoutes.lastCode("13800138000"));
        IdsZenvidex.loginUnify(host.activity, 5, login);
        host.settle();
        AccountRoutes.Account player = AccountRoutes.ACCOUNTS.get(0);

        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER"));
        host.settle();
        play(Player.click("unifylogin_unitylogin_usercenter_entry_passwd_Layout"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetPasswdDialog);
        play(Player.type("unifylogin_setpasswd_first_passwd", "abc123"));
        play(Player.type("unifylogin_setpasswd_second_passwd", "abc123"));
        play(Player.click("确定"));
        assertEquals("abc123", player.password);
        play(Player.click("unifylogin_unitylogin_usercenter_entry_passwd_Layout"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePasswdDialog);
        play(Player.type("unifylogin_changepasswd_old_passwd", "abc124"));
        play(Player.type("unifylogin_changepasswd_first_passwd", "xyz789"));
        play(Player.type("unifylogin_changepasswd_second_passwd", "xyz789"));
        play(Player.click("确定"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("原密码错误"));
        play(Player.type("unifylogin_changepasswd_old_passwd", "abc123"));
        play(Player.click("确定"));
        assertEquals("xyz789", player.password);
        assertEquals(List.of(2), modified);

        HashMap<String, Object> change = new HashMap<>();
        change.put("type", 0);
        change.put("old_password", "xyz789");
        change.put("password", "pass2024");
        IdsZenvidex.setPasswordUnify(host.activity, change, answers.callBack());
        host.settle();
        assertEquals("pass2024", player.password);
        getCode("resetpasswd");
        HashMap<String, Object> reset = new HashMap<>();
        reset.put("type", 1);
        reset.put("mobile", "13800138000");
        reset.put("code", AccountRoutes.lastCode("13800138000"));
        reset.put("password", "reset2025");
        IdsZenvidex.setPasswordUnify(host.activity, reset, answers.callBack());
        host.settle();
        assertTrue(answers.last(), answers.last().startsWith("ok:"));
        assertEquals("reset2025", player.password);

        assertTrue(host.js(NativeCallType.USER_LOGOUT, ""));
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        host.settle();
        play(Player.click("iv_unifylogin_agree"));
        play(Player.click("账号登录"));
        play(Player.click("登录遇到问题"));
        play(Player.click("重置密码"));
        play(Player.type("unifylogin_phonelogin_edittext", "13800138000"));
        play(Player.click("下一步"));
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", AccountRoutes.lastCode("13800138000")));
        play(Player.type("unifylogin_setpasswd_first_passwd", "forgot99"));
        play(Player.type("unifylogin_setpasswd_second_passwd", "forgot99"));
        play(Player.click("确定"));
        assertEquals("forgot99", player.password);
        String[] last = host.sent().get(host.sent().size() - 1);
        assertEquals(NativeCallType.LOGINDATA_SENDTO_JS, last[0]);
        assertTrue(last[1], last[1].contains("|" + player.playerId + " |"));
    }

    private void getCode(String type) throws InterruptedException {
        IdsZenvidex.getVerificationCodeUnify(host.activity, "13800138000", type, answers.callBack());
        host.settle();
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
