package com.calbedex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.calbedex.track.config.SDKConfig;
import com.calbedex.utils.HttpClientHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import stubserver.StubServer;
import stubserver.TrackRoutes;

/**
 * The v1 SDK is one object per process: initApi works once, and a session left open stays open.
 * The tests therefore run in name order, and the one that leaves a session open (as a process
 * that dies does) comes last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CalbeDexAPITest {

    private static final String KEY = "ck-track-1";
    private static final String CID = "cid-7";
    private static final String SDK_VERSION = "4.0";

    /** As IdsZenvidexClosure calls it. */
    private static StubServer init() {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        CalbeDexAPI.initApi(context.getApplicationContext(), KEY, CID, SDK_VERSION);
        return server;
    }

    /** Runs the main looper (the SDK posts its event work there) until the condition holds. */
    private static <T> T await(Supplier<T> condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Supplier<StubServer.Request> request(StubServer server, String path, String param, String value) {
        return () -> {
            for (StubServer.Request r : server.requests(path)) {
                if (value.equals(r.param(param))) {
                    return r;
                }
            }
            return null;
        };
    }

    @Test
    public void checkParamUtilRejectsIncompleteEvents() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", "p");
        assertEquals("consumerkey is empty", CheckParamUtil.checkRegisterParams(map).errorMsg);

        map.put("consumerkey", " ");
        assertFalse(CheckParamUtil.checkReportParams(map).result);

        map.put("consumerkey", KEY);
        map.remove("pid");
        assertEquals("pid is empty", CheckParamUtil.checkSessionStartParams(map).errorMsg);
        assertFalse(CheckParamUtil.checkConsumeParams(map).result);
        assertFalse(CheckParamUtil.checkRechargeParams(map).result);
        assertTrue(CheckParamUtil.checkReportParams(map).result);

        // a session end needs a non-negative whole number of seconds
        assertEquals("onlinetime is empty", CheckParamUtil.checkSessionEndParams(map).errorMsg);
        map.put("onlinetime", -3);
        assertFalse(CheckParamUtil.checkSessionEndParams(map).result);
        map.put("onlinetime", "12");
        assertFalse(CheckParamUtil.checkSessionEndParams(map).result);
        map.put("onlinetime", 12);
        assertTrue(CheckParamUtil.checkSessionEndParams(map).result);
    }

    @Test
    public void crashInAThreadIsReportedAsErrorLog() throws Exception {
        StubServer server = init();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("track-crash-1");
        });
        thread.start();
        thread.join(10000);

        StubServer.Request log = await(() -> {
            for (StubServer.Request r : server.requests("/stat/error_log")) {
                if (r.param("error_msg").contains("track-crash-1")) {
                    return r;
                }
            }
            return null;
        }, 20000);
        assertNotNull(log);
        assertEquals(String.valueOf(DefaultExceptionHandler.ACTION_ID_CRASH), log.param("action_id"));
        assertEquals(KEY, log.param("consumerkey"));
    }

    @Test
    public void deadServerIsReplacedByTheCdnAddressAfterThreeFailures() throws Exception {
        StubServer server = init();
        // a server address that refuses connections
        SDKConfig.DGC_SERVER_URL = "http://127.0.0.1:9/";
        for (int i = 0; i < 3; i++) {
            assertEquals(HttpClientHelper.ResponseWrapper.IO_ERROR,
                    HttpClientHelper._requestData("stat/report", true, "GET", null).responseState);
        }
        int cdnBefore = server.requests("/sdk/action-sat-domain.dat").size();

        CalbeDexAPI.onActionReportEvent(70701);

        // the next event first fetches the address from the CDN file, then goes there
        StubServer.Request report = await(request(server, "/stat/report", "action_id", "70701"), 20000);
        assertNotNull(report);
        assertEquals(cdnBefore + 1, server.requests("/sdk/action-sat-domain.dat").size());
        assertEquals(TrackRoutes.ACTION_SAT, SDKConfig.DGC_SERVER_URL);
        assertEquals("stat.tracker.example", report.host);
    }

    @Test
    public void initApiThenSessionEventsAndExitReachTheServer() throws Exception {
        StubServer server = init();
        Context context = RuntimeEnvironment.getApplication();

        CalbeDexAPI.onSessionStartEvent("player-1");
        StubServer.Request start = await(request(server, "/stat/session_start", "pid", "player-1"), 20000);
        assertNotNull(start);
        assertEquals("stat.tracker.example", start.host);
        assertEquals(KEY, start.param("consumerkey"));
        assertEquals(CID, start.param("cid"));
        assertEquals(SDK_VERSION, start.param("sdk_version"));
        assertEquals(context.getPackageName(), start.param("gpak"));
        // the device line went through s/ua_e, and events carry the server's normalised values
        assertFalse(server.requests("/s/ua_e").isEmpty());
        assertEquals(Build.BRAND.trim().toLowerCase(Locale.ROOT), start.param("device_brand"));
        assertEquals(Build.MODEL.trim().toLowerCase(Locale.ROOT), start.param("device_model"));
        String sessionId = start.param("int11");
        assertTrue(TrackRoutes.OPEN_SESSIONS.contains(KEY + "|player-1|" + sessionId));

        // the accepted start is recorded, so that a lost end could be rebuilt
        assertNotNull(await(() -> {
            LastBriskInfoRecorder.LastBriskInfoBean data = LastBriskInfoRecorder.getInstance().getData();
            return data != null && sessionId.equals(data.sessionId);
        }, 20000));

        // as IdsZenvidex.releaseSdkResource calls it
        CalbeDexAPI.onExitEvent(context);
        StubServer.Request end = await(request(server, "/stat/session_end", "int11", sessionId), 20000);
        assertNotNull(end);
        assertEquals("player-1", end.param("pid"));
        assertEquals(KEY, end.param("consumerkey"));
        assertEquals(CID, end.param("cid"));
        assertTrue(end.param("onlinetime").matches("\\d+"));
        assertFalse(TrackRoutes.OPEN_SESSIONS.contains(KEY + "|player-1|" + sessionId));
        // the ended session is no longer kept for repair
        assertNotNull(await(() -> LastBriskInfoRecorder.getInstance().getData() == null, 20000));
    }

    @Test
    public void sessionEndLostByADeadProcessIsSentBeforeTheNextStart() throws Exception {
        StubServer server = init();

        CalbeDexAPI.onSessionStartEvent("player-lost");
        StubServer.Request start = await(request(server, "/stat/session_start", "pid", "player-lost"), 20000);
        assertNotNull(start);
        String lostSession = start.param("int11");
        assertNotNull(await(() -> {
            LastBriskInfoRecorder.LastBriskInfoBean data = LastBriskInfoRecorder.getInstance().getData();
            return data != null && lostSession.equals(data.sessionId);
        }, 20000));

        // no session end (the process died); the next start first ends the recorded session
        CalbeDexAPI.onSessionStartEvent("player-next");
        StubServer.Request end = await(request(server, "/stat/session_end", "pid", "player-lost"), 20000);
        assertNotNull(end);
        assertEquals(lostSession, end.param("int11"));
        assertEquals("0", end.param("onlinetime"));
        assertFalse(TrackRoutes.OPEN_SESSIONS.contains(KEY + "|player-lost|" + lostSession));
        assertNotNull(await(request(server, "/stat/session_start", "pid", "player-next"), 20000));
        assertNull(server.requests("/stat/session_end").stream()
                .filter(r -> "player-next".equals(r.param("pid"))).findFirst().orElse(null));

        // an account registered now is reported under its own pid
        CalbeDexAPI.onRegisterEvent("player-new");
        assertNotNull(await(request(server, "/stat/register", "pid", "player-new"), 20000));
    }
}
