package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.zenvodor.tjjh.GameHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.AntiAddictionRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Signed in, the game in the foreground beats once a minute: each beat reaches the stand-in AES-wrapped and
     * signed, with the player, its session and the seconds played; going to the background ends the session
     * (FINISH) and stops the beats; back in the foreground a new session beats.
     */
    @Test
    public void sessionBeatsWhileInTheForeground() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.settle();
        IdsZenvidex.loginUnify(host.activity, 1, null);
        host.settle();
        String pid = AccountRoutes.ACCOUNTS.get(0).playerId;
        play(host, 3);

        List<AntiAddictionRoutes.Beat> beats = AntiAddictionRoutes.BEATS;
        assertEquals(4, beats.size());
        for (int i = 0; i < beats.size(); i++) {
            assertEquals(pid, beats.get(i).pid);
            assertEquals(beats.get(0).session, beats.get(i).session);
            assertEquals("KEEP", beats.get(i).status);
            assertEquals("1", beats.get(i).visitor);
            assertEquals(60L * i, beats.get(i).seconds);
        }
        StubServer.Request request = host.server.requests("/sdk_/event/eventDataUpload").get(0);
        assertEquals("AES", new JSONObject(request.text()).getString("encrypt"));
        assertTrue(!request.text().contains(pid));
        assertTrue(request.headers.get("signature").matches("[0-9a-f]{32}"));

        host.controller.pause().stop();
        play(host, 3);
        assertEquals(5, beats.size());
        assertEquals("FINISH", beats.get(4).status);
        assertEquals(180L, beats.get(4).seconds);

        host.controller.restart().start().resume();
        play(host, 1);
        assertEquals(7, beats.size());
        assertNotEquals(beats.get(0).session, beats.get(6).session);
        assertEquals(60L, beats.get(6).seconds);
    }

    /** Lets {@code minutes} go by on the device's clock. */
    private static void play(GameHost host, int minutes) throws InterruptedException {
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            host.settle();
        }
    }
}
