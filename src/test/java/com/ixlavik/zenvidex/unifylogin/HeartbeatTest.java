package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.zenvodor.tjjh.GameHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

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

        String first = AntiAddictionRoutes.BEATS.get(0).session;
        await("[" + first + " KEEP 0, " + first + " KEEP 60, " + first + " KEEP 120, " + first + " KEEP 180]");
        for (AntiAddictionRoutes.Beat beat : AntiAddictionRoutes.BEATS) {
            assertEquals(pid, beat.pid);
            assertEquals("1", beat.visitor);
        }
        StubServer.Request request = host.server.requests("/sdk_/event/eventDataUpload").get(0);
        assertEquals("AES", new JSONObject(request.text()).getString("encrypt"));
        assertTrue(!request.text().contains(pid));
        assertTrue(request.headers.get("signature").matches("[0-9a-f]{32}"));

        host.controller.pause().stop();
        play(host, 3);
        await("[" + first + " KEEP 0, " + first + " KEEP 60, " + first + " KEEP 120, " + first + " KEEP 180, " + first + " FINISH]");
        for (AntiAddictionRoutes.Beat beat : AntiAddictionRoutes.BEATS) {
            assertTrue(!beat.status.equals("FINISH") || beat.seconds >= 180 && beat.seconds < 240);
        }

        host.controller.restart().start().resume();
        play(host, 1);
        String second = AntiAddictionRoutes.BEATS.get(AntiAddictionRoutes.BEATS.size() - 1).session;
        assertNotEquals(first, second);
        await("[" + first + " KEEP 0, " + first + " KEEP 60, " + first + " KEEP 120, " + first + " KEEP 180, " + first + " FINISH, "
                + second + " KEEP 0, " + second + " KEEP 60]");
    }

    /**
     * Waits until the collector has the beats {@code expected} ("session status seconds", in order; a beat the SDK
     * sent again from its cache counts once; the seconds of a FINISH beat depend on when the app stopped).
     */
    private static void await(String expected) throws InterruptedException {
        SdkTestState.await(() -> beats().equals(expected), 20000);
        assertEquals(expected, beats());
    }

    private static String beats() {
        Set<String> beats = new LinkedHashSet<>();
        for (AntiAddictionRoutes.Beat beat : AntiAddictionRoutes.BEATS) {
            beats.add(beat.session + " " + beat.status + (beat.status.equals("FINISH") ? "" : " " + beat.seconds));
        }
        return beats.toString();
    }

    /** Lets {@code minutes} go by on the device's clock. */
    private static void play(GameHost host, int minutes) throws InterruptedException {
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            host.settle();
        }
    }
}
