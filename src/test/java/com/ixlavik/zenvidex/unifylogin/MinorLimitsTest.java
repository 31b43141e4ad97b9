package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.TimeLimitDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.AntiAddictionRoutes;

@RunWith(RobolectricTestRunner.class)
public class MinorLimitsTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * A minor may not pay more than 50 yuan at once: the time-limit dialog tells why and the charge fails. After
     * 90 minutes of play the dialog says the day's time is used up and its button signs the minor out.
     * (The stand-in account server keeps no ages and answers is_adult 1; the registry and the signed-in
     * account are told this player is a minor.)
     */
    @Test
    public void minorIsLimitedInPaymentsAndPlayTime() throws Exception {
        String pid = AccountRoutes.register("xiaoming", "13900139000", "pass1234");
        AntiAddictionRoutes.MINORS.add(pid);
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.settle();
        HashMap<String, Object> user = new HashMap<>();
        user.put("username", "xiaoming");
        user.put("password", "pass1234");
        IdsZenvidex.loginUnify(host.activity, 7, user);
        host.settle();
        AccountManager.getInstance().getUnifyLoginResult().player.is_adult = 0;

        List<String> failed = new ArrayList<>();
        IdsZenvidex.charge(host.activity, PayLimitTest.order("68"), new IdsZenvidex.ChargeListener() {
            @Override
            public void onSuccess(String orderId, String message) {
                failed.add("paid");
            }

            @Override
            public void onFailed(int code, String message) {
                failed.add(code + " " + message);
            }

            @Override
            public void onCancel() {
                failed.add("cancel");
            }
        });
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeLimitDialog);
        assertTrue(Player.texts(dialog.getWindow().getDecorView()).contains("未成年人单次充值不得超过50元"));
        assertTrue(Player.click("我知道了"));
        host.settle();
        assertEquals(List.of("-1 Please try again later."), failed);

        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == dialog; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(i == 0 ? 89 : 1));
            host.settle();
        }
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeLimitDialog);
        assertTrue(Player.texts(dialog.getWindow().getDecorView()).contains("未成年人每日游戏时长不得超过1.5小时"));
        assertEquals(0, count(host, NativeCallType.USER_LOGOUT));
        assertTrue(Player.click("我知道了"));
        host.settle();
        assertEquals(1, count(host, NativeCallType.USER_LOGOUT));
    }

    private static int count(GameHost host, String name) {
        int n = 0;
        for (String[] sent : host.sent()) {
            n += sent[0].equals(name) ? 1 : 0;
        }
        return n;
    }
}
