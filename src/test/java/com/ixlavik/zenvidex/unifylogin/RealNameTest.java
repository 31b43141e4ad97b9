package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.unifylogin.dialog.TimeLimitDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final Answers answers = new Answers();

    /**
     * A player verifies its real name: verifyIDUnify with an ID whose check digit is wrong fails; the verifyIDViewUnify
     * dialog takes name and ID (a minor's) and the game hears success; after that both say it is done. Signed in
     * again, the account is a minor's with that real name.
     */
    @Test
    public void verifyTheRealNameByApiAndDialog() throws Exception {
        AccountRoutes.register("xiaoli", "13500135000", "pass1234");
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        login();
        AccountRoutes.Account player = AccountRoutes.ACCOUNTS.get(0);
        verifyID("张三", "110105200001011230");
        assertTrue(answers.last(), answers.last().startsWith("failed:身份证号码不正确"));
        assertNull(player.realName);

        IdsZenvidex.verifyIDViewUnify(host.activity, answers.callBack());
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyIDDialog);
        play(Player.type("unifylogin_verifyid_name", "李四"));
        play(Player.type("unifylogin_verifyid_id", minorsCard()));
        play(Player.click("提交"));
        assertEquals("实名认证完成", ShadowToast.getTextOfLatestToast());
        assertEquals("ok:李四", answers.last());
        assertEquals("李四", player.realName);

        IdsZenvidex.verifyIDViewUnify(host.activity, answers.callBack());
        host.settle();
        assertEquals("failed:The certification was completed earlier", answers.last());
        verifyID("张三", "110105200001011238");
        assertEquals("failed:已完成实名认证", answers.last());

        IdsZenvidex.logoutUnify(host.activity);
        login();
        assertEquals(0, AccountManager.getInstance().getUnifyLoginResult().player.is_adult);
        IdsZenvidex.charge(host.activity, PayLimitTest.order("68"), new IdsZenvidex.ChargeListener() {
            @Override
            public void onSuccess(String orderId, String message) {
            }

            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onCancel() {
            }
        });
        host.settle();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof TimeLimitDialog);
        assertTrue(Player.texts(limit.getWindow().getDecorView()).contains("未成年人单次充值不得超过50元"));
        UnifyUserInfo[] account = new UnifyUserInfo[1];
        IdsZenvidex.getUserAccountUnify(host.activity, new IdsZenvidex.UnifyLoginInfoListener() {
            @Override
            public void onSuccess(UnifyUserInfo info) {
                account[0] = info;
            }

            @Override
            public void onFailed(String reason) {
            }
        });
        host.settle();
        assertEquals("李四", account[0].getAccount_info().getRead_name());
    }

    /** A resident ID of a ten-year-old (GB 11643 check digit). */
    private static String minorsCard() {
        String card = "110105" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return card + "10X98765432".charAt(sum % 11);
    }

    private void login() throws InterruptedException {
        HashMap<String, Object> user = new HashMap<>();
        user.put("username", "xiaoli");
        user.put("password", "pass1234");
        IdsZenvidex.loginUnify(host.activity, 7, user);
        host.settle();
    }

    private void verifyID(String name, String card) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("card", card);
        params.put("card_type", "1");
        IdsZenvidex.verifyIDUnify(host.activity, params, answers.callBack());
        host.settle();
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
