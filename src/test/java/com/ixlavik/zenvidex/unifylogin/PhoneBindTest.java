package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final Answers answers = new Answers();

    /**
     * Before a login the bind dialog answers an error. A guest opens it (showBindPhoneDialogUnify) and enters a phone
     * another account has: the choice of the account to keep shows; keeping the guest moves the phone to it with the
     * code texted. Then an account without a phone binds one by getVerificationCodeUnify and bindPhoneUnify: a wrong
     * code fails, the texted one binds.
     */
    @Test
    public void bindByTheDialogWithTheAlreadyBoundChoiceAndByTheApi() throws Exception {
        String wuxia = AccountRoutes.register("wuxia01", "13700137000", "secret88");
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        IdsZenvidex.showBindPhoneDialogUnify(host.activity, answers.callBack());
        host.settle();
        assertEquals("failed:can't show bindPhoneView before login", answers.last());

        IdsZenvidex.loginUnify(host.activity, 1, null);
        host.settle();
        AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(1);
        IdsZenvidex.showBindPhoneDialogUnify(host.activity, answers.callBack());
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog);
        play(Player.type("unifylogin_phonelogin_edittext", "13700137000"));
        play(Player.click("下一步"));
        String choice = Player.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(choice, choice.contains("账号 " + wuxia + "（手机号 13700137000）"));
        play(Player.click("账号 " + guest.playerId + "（当前账号）"));
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", AccountRoutes.lastCode("13700137000")));
        assertEquals("ok:{\"code\":0,\"desc\":\"success\"}", answers.last());
        assertEquals("13700137000", guest.phone);
        assertNull(AccountRoutes.ACCOUNTS.get(0).phone);

        IdsZenvidex.logoutUnify(host.activity);
        HashMap<String, Object> user = new HashMap<>();
        user.put("username", "wuxia01");
        user.put("password", "secret88");
        IdsZenvidex.loginUnify(host.activity, 7, user);
        host.settle();
        IdsZenvidex.getVerificationCodeUnify(host.activity, "13800138000", "bind", answers.callBack());
        host.settle();
        assertTrue(answers.last(), answers.last().startsWith("ok:"));
        String code = AccountRoutes.lastCode("13800138000");
        HashMap<String, Object> bind = new HashMap<>();
        bind.put("mobile", "13800138000");
        bind.put("code", code.equals("0000") ? "1111" : "0000");
        IdsZenvidex.bindPhoneUnify(host.activity, bind, answers.callBack());
        host.settle();
        assertTrue(answers.last(), answers.last().startsWith("failed:") && answers.last().contains("验证码错误"));
        bind.put("code", code);
        IdsZenvidex.bindPhoneUnify(host.activity, bind, answers.callBack());
        host.settle();
        assertTrue(answers.last(), answers.last().startsWith("ok:"));
        assertEquals("13800138000", AccountRoutes.ACCOUNTS.get(0).phone);
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
