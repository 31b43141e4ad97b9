package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.ChangePhoneDialog;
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
public class ChangePhoneTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final Answers answers = new Answers();

    /**
     * A player signed in by phone replaces it: by the API the new phone is refused until the old one is verified
     * (verifyOldPhoneUnify with a code texted to it, a code to another phone fails), then replacePhoneUnify takes the
     * new one; in the user centre the change-phone dialogs do the same, and the game's ModifyUserInfoListener hears
     * the change of phone (action 1).
     */
    @Test
    public void verifyTheOldPhoneAndReplaceItByApiAndDialogs() throws Exception {
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        List<String> modified = new CopyOnWriteArrayList<>();
        IdsZenvidex.setModifyUserInfoListener((info, action) -> modified.add(action + " " + info.getAccount_info().getMobile()));
        getCode("13800138000", "login");
        IdsZenvidex.loginUnify(host.activity, 5, phoneAndCode("13800138000"));
        host.settle();
        AccountRoutes.Account player = AccountRoutes.ACCOUNTS.get(0);

        getCode("13900139000", "replace");
        IdsZenvidex.replacePhoneUnify(host.activity, phoneAndCode("13900139000"), answers.callBack());
        host.settle();
        assertTrue(answers.last(), answers.last().contains("请先验证原手机号"));
        getCode("13900139000", "check_bind");
        assertTrue(answers.last(), answers.last().contains("手机号与绑定的手机号不一致"));
        getCode("13800138000", "check_bind");
        IdsZenvidex.verifyOldPhoneUnify(host.activity, phoneAndCode("13800138000"), answers.callBack());
        host.settle();
        assertTrue(answers.last(), answers.last().startsWith("ok:"));
        getCode("13900139000", "replace");
        IdsZenvidex.replacePhoneUnify(host.activity, phoneAndCode("13900139000"), answers.callBack());
        host.settle();
        assertEquals("ok:replace success.", answers.last());
        assertEquals("13900139000", player.phone);

        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER"));
        host.settle();
        play(Player.click("unifylogin_unitylogin_usercenter_entry_phone_Layout"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePhoneDialog);
        play(Player.click("更换手机号"));
        play(Player.click("获取验证码"));
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", AccountRoutes.lastCode("13900139000")));
        play(Player.type("unifylogin_validate_new_phone_edittext", "13600136000"));
        play(Player.click("下一步"));
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", AccountRoutes.lastCode("13600136000")));
        assertEquals("13600136000", player.phone);
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1 136****6000"), modified);
    }

    private HashMap<String, Object> phoneAndCode(String mobile) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", AccountRoutes.lastCode(mobile));
        return map;
    }

    private void getCode(String mobile, String type) throws InterruptedException {
        IdsZenvidex.getVerificationCodeUnify(host.activity, mobile, type, answers.callBack());
        host.settle();
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
