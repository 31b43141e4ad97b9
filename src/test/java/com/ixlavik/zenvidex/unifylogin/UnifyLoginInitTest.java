package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.zenvodor.tjjh.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UnifyLoginInitTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * From the app's start the unifylogin plugin initialises: the game's InitListener hears onSuccess once; with the
     * device id the SDK asks the account server named in unifylogin.json (the stand-in) for its switches and
     * agreements and keeps them.
     */
    @Test
    public void initialisesAgainstTheConfiguredAccountServer() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.settle();

        int successes = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("d6g-SDK_UTILS_LOG")) {
            successes += item.msg.equals("初始化成功") ? 1 : 0;
        }
        assertEquals(1, successes);
        assertEquals(StubServer.BASE, UnifyLoginConfig.UNIFYLOGIN_URL);
        StubServer.Request switches = host.server.await("/console/switch", 5000);
        assertNotNull(switches);
        assertTrue(switches.headers.get("user-agent").contains("oauth_consumer_key:tjjh_app_key;"));
        assertEquals(1, SwitchManager.getInstance().getSwitchInfo().getChange_account());
        assertEquals(2, host.server.requests("/agreement").size());
        assertTrue(AgreementCache.cache.content.contains("用户协议"));
        assertTrue(AgreementCache.secretCache.content.contains("隐私政策"));
    }
}
