package com.ixlavik.zenvidex.plugin.dlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.calbedex.v2.DlogTestProcess;
import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import stubserver.DlogRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlogPluginTest {

    /** Columns every record starts with (AssembleHandler's common part). */
    private static final int GAME_ID = 4, CHANNEL = 6, DEVICE_ID = 13, USER_ID = 14, OPEN_ID = 18, SDK_VERSION = 19,
            EVENT_ID = 23;
    /** assets/ids_zenvidex_config.txt */
    private static final String APP_KEY = "tjjh_app_key";

    private Application app;
    private Activity activity;
    private DlogTestProcess process;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        DlogRoutes.reset();
        SdkTestState.reset();
        app = RuntimeEnvironment.getApplication();
        process = DlogTestProcess.start(app, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // this process's foreground watch ends with it
        Field watch = DlogPlugin.class.getDeclaredField("mTs");
        watch.setAccessible(true);
        TrackSessionStateThread thread = (TrackSessionStateThread) watch.get(null);
        if (thread != null) {
            thread.stopTread();
        }
        SdkTestState.reset();
    }

    @Test
    public void initializeStartsDlogAndTheSdkReportsReachTheCollector() throws Exception {
        IdsZenvidex.initialize(activity);
        String udid = IdsZenvidexCache.get().getNewUDID();
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf(udid, "DeviceStart") != null, 20000));
        String[] start = DlogTestProcess.recordOf(udid, "DeviceStart");
        assertEquals(APP_KEY, start[5]);
        assertEquals("10001", start[CHANNEL]);
        assertEquals(udid, start[DEVICE_ID]);
        assertEquals("4.0", start[SDK_VERSION]);

        // the SDK's own steps go out as custom events, as IdsZenvidex reports them
        Method dlogReport = IdsZenvidex.class.getDeclaredMethod("dlogReport", String.class, String.class, String.class);
        dlogReport.setAccessible(true);
        dlogReport.invoke(null, "PhoneBind_BeforePay", "PhoneBind_show", "0");
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("PhoneBind_BeforePay", "CustomEvent") != null, 20000));
        String[] event = DlogTestProcess.recordOf("PhoneBind_BeforePay", "CustomEvent");
        assertEquals(APP_KEY, event[5]);
        assertEquals("PhoneBind_BeforePay", event[EVENT_ID]);
        assertEquals("PhoneBind_show", event[EVENT_ID + 1]);
    }

    @Test
    public void appLifecycleReachesThePluginAndExitLogsTheUserOut() throws Exception {
        inForeground(true);
        IdsZenvidex.onApplicationCreate(app);
        IdsZenvidex.initialize(activity);
        String udid = IdsZenvidexCache.get().getNewUDID();
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf(udid, "DeviceStart") != null, 20000));
        loggedIn("p-7", "open-7");

        ShadowLog.clear();
        IdsZenvidex.onResume(activity);
        IdsZenvidex.onPause(activity);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("dlog->on"));
        }

        // leaving the game while it is in front: the player's session ends
        IdsZenvidex.releaseSdkResource(activity);
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("p-7", "PlayerLogout") != null, 20000));
        assertEquals(udid, DlogTestProcess.recordOf("p-7", "PlayerLogout")[DEVICE_ID]);
    }

    /** The foreground watch logs the player out and in again with the user the login left in the cache. */
    @Test
    public void backToTheForegroundLogsTheCachedUserIn() throws Exception {
        inForeground(true);
        IdsZenvidex.initialize(activity);
        String udid = IdsZenvidexCache.get().getNewUDID();
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf(udid, "DeviceStart") != null, 20000));
        loggedIn("p-9", "open-9");

        inForeground(false);
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("p-9", "PlayerLogout") != null, 15000));
        inForeground(true);
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("p-9", "PlayerLogin") != null, 15000));

        String[] login = DlogTestProcess.recordOf("p-9", "PlayerLogin");
        assertEquals("open-9", login[OPEN_ID]);
        assertEquals("g-9", login[GAME_ID]);
    }

    /** What the unify login keeps in the cache after a login (UnifyLoginPluginClosure.loginSuccess). */
    private static void loggedIn(String playerId, String openId) {
        IdsZenvidexCache.get().put("userid", playerId);
        IdsZenvidexCache.get().put("GameUid", playerId);
        IdsZenvidexCache.get().put("gameid", "g-" + playerId.substring(2));
        IdsZenvidexCache.get().put("openid", openId);
    }

    /** The task on top: the game's MainActivity, or another app's activity. */
    private void inForeground(boolean game) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game ? new ComponentName(app, "com.zenvodor.tjjh.MainActivity")
                : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
