package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import stubserver.AccountRoutes;
import stubserver.AntiAddictionRoutes;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimitTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * A guest plays: the server counts the hour a guest may play from the session heartbeats; when the remaining
     * time it gave runs out, the game's notify listener hears 8000 and the player is asked to bind a phone; closing
     * that signs the guest out (JS hears USER_LOGOUT).
     */
    @Test
    public void guestIsStoppedAfterAnHour() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            GameHost host = GameHost.launch(sdcard.getRoot());
            host.settle();
            IdsZenvidex.loginUnify(host.activity, 1, null);
            host.settle();
            AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(0);
            assertEquals(1, host.server.requests("/antiaddiction/remainder_time").size());
            assertTrue(Player.click("取消")); // not now: the guest's "save your account" prompt

            for (int i = 0; i < 30 && !(ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(i == 0 ? 59 : 1));
                host.settle();
            }
            assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog);
            assertTrue(AntiAddictionRoutes.BEATS.size() > 1);
            long played = 0;
            for (AntiAddictionRoutes.Beat beat : AntiAddictionRoutes.BEATS) {
                assertEquals(guest.playerId, beat.pid);
                played = Math.max(played, beat.seconds);
            }
            assertTrue(played >= 3600);
            assertEquals("应政策要求，请完成手机绑定后继续", ShadowToast.getTextOfLatestToast());
            assertTrue(printed.toString("UTF-8").contains("sdk回调信息===》8000"));
            assertEquals(0, count(host, NativeCallType.USER_LOGOUT));

            assertTrue(Player.click("unifylogin_phonelogin_close"));
            host.settle();
            assertEquals(1, count(host, NativeCallType.USER_LOGOUT));
        } finally {
            System.setOut(out);
        }
    }

    private static int count(GameHost host, String name) {
        int n = 0;
        for (String[] sent : host.sent()) {
            n += sent[0].equals(name) ? 1 : 0;
        }
        return n;
    }
}
