package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.plugin.weixin.WeChatApp;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AccountRoutes;
import stubserver.ServiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserCenterEntriesTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final Answers answers = new Answers();

    /**
     * Before a login showAlertPopUpUnify opens the login panel, with only the QQ button the game asked for
     * (setThirdLoginButtonHideUnify 10002). A guest gets the bind-phone safety prompt. In the user centre: with the
     * bind choice turned off (setUserdataTypeUnify 1) a phone another account has is only refused, a free one binds
     * and the prompt is no longer needed; WeChat info fails without the weixin plugin; the real name is verified.
     * getUserAccountUnify then gives the player and the masked phone.
     */
    @Test
    public void entriesAndTheAccountCalls() throws Exception {
        AccountRoutes.register("wuxia01", "13700137000", "secret88");
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        IdsZenvidex.setThirdLoginButtonHideUnify(10002);
        IdsZenvidex.showAlertPopUpUnify(host.activity, answers.callBack());
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        String panel = texts();
        assertTrue(panel, panel.contains("QQ登录") && !panel.contains("微信登录"));
        play(Player.click("iv_unifylogin_agree"));
        play(Player.click("快速游戏"));
        AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(1);
        IdsZenvidex.showAlertPopUpUnify(host.activity, answers.callBack());
        host.settle();
        assertEquals("ok:show safeDialog success", answers.last());
        assertTrue(texts().contains("建议立即绑定"));
        play(Player.click("暂不绑定"));

        IdsZenvidex.setUserdataTypeUnify(1);
        userCenter("unifylogin_unitylogin_usercenter_entry_phone_Layout");
        play(Player.type("unifylogin_phonelogin_edittext", "13700137000"));
        play(Player.click("下一步"));
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        play(Player.type("unifylogin_phonelogin_edittext", "13800138000"));
        play(Player.click("下一步"));
        play(Player.type("unifylogin_phonelogin_check_phone_edit_layout", AccountRoutes.lastCode("13800138000")));
        assertEquals("13800138000", guest.phone);
        IdsZenvidex.showAlertPopUpUnify(host.activity, answers.callBack());
        host.settle();
        assertEquals("failed:has phone bind", answers.last());

        userCenter("unifylogin_unitylogin_usercenter_entry_wechat_Layout");
        assertEquals("微信信息获取失败", ShadowToast.getTextOfLatestToast());
        play(Player.click("unifylogin_unitylogin_usercenter_entry_verify_Layout"));
        play(Player.type("unifylogin_verifyid_name", "张三"));
        play(Player.type("unifylogin_verifyid_id", "110105200001011238"));
        play(Player.click("提交"));
        assertEquals("张三", guest.realName);

        List<UnifyUserInfo> accounts = new CopyOnWriteArrayList<>();
        IdsZenvidex.getUserAccountUnify(host.activity, new IdsZenvidex.UnifyLoginInfoListener() {
            @Override
            public void onSuccess(UnifyUserInfo info) {
                accounts.add(info);
            }

            @Override
            public void onFailed(String reason) {
            }
        });
        host.settle();
        assertEquals(guest.playerId, accounts.get(0).getAccount_info().getPlayer_id());
        assertEquals("138****8000", accounts.get(0).getAccount_info().getMobile());

        // a WeChat player's WeChat entry gets the profile from WeChat and the account server keeps it
        IdsZenvidex.logoutUnify(host.activity);
        PhoneApps.install("wechat");
        IdsZenvidex.setThirdLoginButtonHideUnify(10000);
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        host.settle();
        play(Player.click("微信登录"));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.state = new SendAuth.Req(WeChatApp.request()).state;
        auth.code = ServiceRoutes.authorize("wx7a3c1f0d5e9b2468");
        WeChatApp.answer(auth);
        host.settle();
        AccountRoutes.Account weChat = AccountRoutes.ACCOUNTS.get(2);
        userCenter("unifylogin_unitylogin_usercenter_entry_wechat_Layout");
        assertEquals("微信信息获取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weChat.wxOpenId != null && !weChat.nickname.isEmpty());
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER"));
        host.settle();
        assertTrue(texts().startsWith(weChat.nickname + " | "));
    }

    private void userCenter(String entry) throws InterruptedException {
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER"));
        host.settle();
        play(Player.click(entry));
    }

    private static String texts() {
        return Player.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
