package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbedex.track.CalbeDexAPI;
import com.calbedex.track.LastBriskInfoRecorder;
import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.notify.SdkNotify;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.lib.config.OffcialUrlConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdsZenvidexTest {

    /** The plugin list shipped in assets/zenvidex/plugin_list.json. */
    private static final Map<String, String> PLUGINS = new LinkedHashMap<>();

    static {
        PLUGINS.put("unifylogin", "com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin");
        PLUGINS.put("user", "com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin");
        PLUGINS.put("charge", "com.ixlavik.zenvidex.defray.ChargePlugin");
        PLUGINS.put("payment", "com.miriren.android.frame.PaymentPlugin");
        PLUGINS.put("pay_alipay", "com.zalrivio.android.alipay.AlipayPlugin");
        PLUGINS.put("dlog", "com.ixlavik.zenvidex.plugin.dlog.DlogPlugin");
        PLUGINS.put("unifyservice", "com.ixlavik.zenvidex.unifyservice.UnifyServicePlugin");
        PLUGINS.put("colorful", "com.ixlavik.zenvidex.colorful.ColorfulPlugin");
        PLUGINS.put("weixin", "com.ixlavik.zenvidex.plugin.weixin.WeixinPlugin");
        PLUGINS.put("noUi", "com.ixlavik.zenvidex.usernoui.impl.UserLoginPlugin");
        PLUGINS.put("qq", "com.ixlavik.zenvidex.plugin.qq.QQPlugin");
        PLUGINS.put("sina", "com.ixlavik.zenvidex.plugin.sina.SinaPlugin");
        PLUGINS.put("skynet", "com.ixlavik.zenvidex.plugin.skynet.SkynetPlugin");
    }

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestState.reset();
    }

    private static boolean inBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Waits until everything posted to api_call_thread so far has run. */
    private static void drainApiThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        IdsZenvidex.sApiHandler.post(done::countDown);
        assertTrue("api_call_thread stopped", done.await(10, TimeUnit.SECONDS));
    }

    private void initializeAndWait() throws InterruptedException {
        IdsZenvidex.initialize(activity);
        assertNotNull(SdkTestState.await(() -> IdsZenvidex.sHasInitializingDone, 20000));
    }

    @Test
    public void initializeReadsTheSettingsLoadsThePluginListAndDispatchesTheLifecycle() throws Exception {
        // as SdkUtils.initAll calls it; plugins of the list that are not in the build are skipped
        IdsZenvidex.initialize(activity);

        IdsZenvidexCache cache = IdsZenvidexCache.get();
        assertEquals("tjjh_app_key", cache.getConsumerKey());
        assertEquals("tjjh_app_secret", cache.getConsumerSecret());
        assertEquals("550044", cache.getParamsValue("GAME_ID"));
        assertEquals("0", cache.getParamsValue("ZENVIDEX_UI_MODE"));
        assertEquals("10001", cache.getChannelId());
        assertSame(activity, cache.getCurrentActivity());
        // the SDK's base URLs come from assets/zenvidex/config.json before any request
        assertEquals("http://127.0.0.1/", OffcialUrlConfig.getOfficialUrl().getOnlinePaymentUrl());
        assertEquals("http://127.0.0.1/", OffcialUrlConfig.getOfficialUrl().getOnlineSecureUrl());
        // one device id, kept where the device-id library keeps it
        String udid = cache.getNewUDID();
        assertFalse(udid.isEmpty());
        assertEquals(udid, cache.getNewUDID());
        assertEquals(udid, RuntimeEnvironment.getApplication()
                .getSharedPreferences("dgc_basic_config", Context.MODE_PRIVATE).getString("first_udid", null));

        PluginManager manager = PluginManager.getDefault(null);
        List<PluginInterface> lifeCyclePlugins = new ArrayList<>();
        for (Map.Entry<String, String> entry : PLUGINS.entrySet()) {
            PluginInterface plugin = manager.findPlugin(entry.getKey());
            if (inBuild(entry.getValue())) {
                assertEquals(entry.getValue(), plugin.getClass().getName());
                if (plugin instanceof OnLifeCycleListener && !lifeCyclePlugins.contains(plugin)) {
                    lifeCyclePlugins.add(plugin);
                }
            } else {
                assertNull(entry.getKey(), plugin);
            }
        }
        List<PluginInterface> listeners = new ArrayList<>();
        for (PluginInterface plugin : manager.findAllPlugins(OnLifeCycleListener.class)) {
            listeners.add(plugin);
        }
        assertEquals(lifeCyclePlugins, listeners);

        // the rest of initialize runs on api_call_thread
        assertNotNull(SdkTestState.await(() -> IdsZenvidex.sHasInitializingDone, 20000));

        // MainActivity's lifecycle calls go to every OnLifeCycleListener plugin on api_call_thread
        IdsZenvidex.onCreate(activity, null);
        IdsZenvidex.onStart(activity);
        IdsZenvidex.onResume(activity);
        IdsZenvidex.onPause(activity);
        IdsZenvidex.onSaveInstanceState(activity, new Bundle());
        IdsZenvidex.onNewIntent(new Intent());
        IdsZenvidex.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        IdsZenvidex.onStop(activity);
        IdsZenvidex.onRestart(activity);
        IdsZenvidex.onDestroy(activity);
        drainApiThread();
    }

    @Test
    public void extraBundleChannelIdAndAuthorization() throws Exception {
        try {
            IdsZenvidex.getChannelId();
            fail("getChannelId before initialize");
        } catch (IllegalStateException expected) {
        }

        initializeAndWait();

        Bundle bundle = new Bundle();
        bundle.putString("serverName", "S1 Jade Hall");
        bundle.putString("serverID", "11");
        bundle.putString("roleID", "r-42");
        bundle.putString("roleName", "Wudang");
        IdsZenvidex.setExtraBundle(bundle);
        // the keys UnifyServicePlugin reads for the service entrance
        assertEquals("S1 Jade Hall", IdsZenvidexCache.get().get("serverName"));
        assertEquals("11", IdsZenvidexCache.get().get("serverID"));
        assertEquals("r-42", IdsZenvidexCache.get().get("roleID"));
        assertEquals("Wudang", IdsZenvidexCache.get().get("roleName"));

        assertEquals("10001", IdsZenvidex.getChannelId());

        // nothing has authorized payment yet
        assertFalse(IdsZenvidex.isAuthorized());
        IdsZenvidexCache.get().put("IsAuthorized", true);
        assertTrue(IdsZenvidex.isAuthorized());
    }

    @Test
    public void exitAsksTheGameAndReleaseEndsTheTrackingSession() throws Exception {
        StubServer server = StubServer.start();
        initializeAndWait();

        final List<String> calls = new ArrayList<>();
        IdsZenvidex.setExitNotify(new IdsZenvidex.OnGameExitCallBack() {
            @Override
            public void onGameExit() {
                calls.add("onGameExit");
            }

            @Override
            public void onNoConfirmDialogExit() {
                calls.add("onNoConfirmDialogExit");
            }
        });
        IdsZenvidex.exit(activity);
        assertEquals(List.of("onNoConfirmDialogExit"), calls);

        // a v1 tracking session (CalbeDexAPI was started by initialize) is ended by releaseSdkResource
        String pid = "core-exit-" + System.nanoTime();
        CalbeDexAPI.onSessionStartEvent(pid);
        StubServer.Request start = SdkTestState.await(() -> find(server, "/stat/session_start", "pid", pid), 20000);
        assertNotNull(start);
        String sessionId = start.param("int11");
        assertNotNull(SdkTestState.await(() -> {
            LastBriskInfoRecorder.LastBriskInfoBean data = LastBriskInfoRecorder.getInstance().getData();
            return data != null && sessionId.equals(data.sessionId);
        }, 20000));
        assertNull(find(server, "/stat/session_end", "int11", sessionId));

        IdsZenvidex.releaseSdkResource(activity);
        StubServer.Request end = SdkTestState.await(() -> find(server, "/stat/session_end", "int11", sessionId), 20000);
        assertNotNull(end);
        assertEquals(pid, end.param("pid"));
    }

    private static StubServer.Request find(StubServer server, String path, String param, String value) {
        for (StubServer.Request r : server.requests(path)) {
            if (value.equals(r.param(param))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void userTaskResultsGoToTheGameOrToTheSdkNotifyListenerByErrorCode() {
        final List<String> notified = new ArrayList<>();
        IdsZenvidex.setSdkNotifyListener(new SdkNotify.SdkNotifyListener() {
            @Override
            public void notify(int code, Object data) {
                notified.add(code + ":" + data);
            }
        });
        final List<String> results = new ArrayList<>();
        IdsZenvidex.IdsZenvidexCallBack callBack = new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String msg) {
                results.add("ok:" + msg);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed:" + msg);
            }
        };
        IdsZenvidexClosure77 handler = new IdsZenvidexClosure77(callBack);

        // 8000 (play time exceeded) is handed to the SDK notify listener with the raw message
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "play time exceeded", 8000));
        assertEquals(List.of("8000:play time exceeded"), notified);
        assertTrue(results.isEmpty());

        // other results reach the game's callback as text
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "task done"));
        ServerError error = new ServerError();
        error.err_code = 12;
        error.err_detail = "task server down";
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
        assertEquals(List.of("ok:task done", "failed:" + error, "failed:null"), results);
        assertEquals(1, notified.size());
    }
}
