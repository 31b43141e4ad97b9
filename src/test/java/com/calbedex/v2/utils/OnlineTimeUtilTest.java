package com.calbedex.v2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.DlogTestProcess;
import com.calbedex.v2.vo.RequestVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.DlogRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineTimeUtilTest {

    /** Heartbeat columns (AssembleHandler.getHeartBeatReportMap). */
    private static final int TYPE = 2, SESSION = 3, INTERVAL = 8, APP_KEY = 10, USER_ID = 13;

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        DlogRoutes.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void configIsDecryptedAndBeatsRunWhileInTheForeground() throws Exception {
        // the server's config: beats every 5 s for this game, 30 s for the others
        DlogRoutes.heartbeatConfig = "{\"normal\":{\"isStop\":false,\"intervalTime\":30},"
                + "\"special\":[{\"appKey\":\"hb-key\",\"isStop\":false,\"intervalTime\":5}]}";
        DlogTestProcess process = DlogTestProcess.start(app, true);
        CalbeDexV2API.onCreate(app);
        CalbeDexV2API.initApi(app, "g-3", "hb-key", "ch-3", "dev-3", "4.0");
        assertTrue(process.waitFor(() -> app.getSharedPreferences("preferences_heartbeat", Context.MODE_PRIVATE)
                .getString("local_heartbeat_config", "").contains("\"intervalTime\":5"), 20000));

        RequestVo user = new RequestVo();
        user.setvUsersid("u-3");
        CalbeDexV2API.PlayerLogin(user);

        // the game comes to the foreground: beats start at once and repeat every 5 s
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(process.waitFor(() -> beats("keep").size() >= 2, 15000));
        // to the background: one last beat ends the session
        activity.pause().stop();
        assertTrue(process.waitFor(() -> beats("finish").size() == 1, 15000));

        String[] first = beats("keep").get(0);
        String[] last = beats("finish").get(0);
        assertEquals("HeartBeat", first[0]);
        assertEquals("u-3", first[USER_ID]);
        assertEquals("5", first[INTERVAL]);
        assertEquals(first[SESSION], last[SESSION]);
        // every beat was delivered, so none is left for re-sending
        assertTrue(process.waitFor(() -> new OnlineTimeSqliteUtil(app).getLocalAllData().isEmpty(), 10000));
    }

    /** The server can switch the beats off for a game: none is sent, and the game still goes to the background. */
    @Test
    public void configThatStopsTheBeatsForThisGame() throws Exception {
        DlogRoutes.heartbeatConfig = "{\"normal\":{\"isStop\":false,\"intervalTime\":30},"
                + "\"special\":[{\"appKey\":\"hbstop-key\",\"isStop\":true}]}";
        DlogTestProcess process = DlogTestProcess.start(app, true);
        CalbeDexV2API.onCreate(app);
        CalbeDexV2API.initApi(app, "g-3", "hbstop-key", "ch-3", "dev-3", "4.0");
        assertTrue(process.waitFor(() -> app.getSharedPreferences("preferences_heartbeat", Context.MODE_PRIVATE)
                .getString("local_heartbeat_config", "").contains("\"isStop\":true"), 20000));
        RequestVo user = new RequestVo();
        user.setvUsersid("u-3");
        CalbeDexV2API.PlayerLogin(user);

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertFalse(process.waitFor(() -> !beats("hbstop-key", "keep").isEmpty()
                || !beats("hbstop-key", "finish").isEmpty(), 2000));
    }

    private static List<String[]> beats(String type) {
        return beats("hb-key", type);
    }

    private static List<String[]> beats(String appKey, String type) {
        List<String[]> found = new ArrayList<>();
        for (String[] beat : DlogRoutes.BEATS) {
            if (beat.length > USER_ID && appKey.equals(beat[APP_KEY]) && type.equals(beat[TYPE])) {
                found.add(beat);
            }
        }
        return found;
    }
}
