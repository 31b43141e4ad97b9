package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.bigdata.BgDataRequest;
import com.zalrivio.lib.utils.SdcardBasicConfig;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChannelRoutes;

@RunWith(RobolectricTestRunner.class)
public class AlipayMaturityTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The payment init after login fetches the player's Alipay profile and caches it on the sdcard, where later logins
     * find it. With the cache gone, the next login fetches the profile again, now a seasoned payer, and the frame's
     * maturity check reads it from the cache: mature.
     */
    @Test
    public void profileIsFetchedCachedAndChecked() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        assertNotNull(ChargeFlow.await(() -> SdcardBasicConfig.newInstance().getString("ali_maturity_info"), 10000));
        String uid = (String) IdsZenvidexCache.get().get("uid");
        assertEquals(uid, ChargeFlow.requests("/alipay/user_maturity").get(0).param("uid"));

        relogin(flow);
        flow.host.settle();
        assertEquals(1, ChargeFlow.requests("/alipay/user_maturity").size());

        ChannelRoutes.alipaySeasoned(uid);
        SdcardBasicConfig.newInstance().remove("ali_maturity_info").remove("ali_maturity_time").commit();
        relogin(flow);
        assertNotNull(ChargeFlow.await(() -> SdcardBasicConfig.newInstance().getString("ali_maturity_info"), 10000));
        assertTrue(BgDataRequest.getIntent().isMatureUser(flow.host.activity, "1000"));
    }

    /** The player logs out and in again (the terms are agreed to already). */
    private static void relogin(ChargeFlow flow) throws Exception {
        assertTrue(flow.host.js(NativeCallType.USER_LOGOUT, ""));
        assertTrue(flow.host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        assertNotNull(ChargeFlow.await(() -> String.valueOf(ChargeFlow.showing()).contains("账号登录"), 10000));
        assertTrue(flow.tap("账号登录"));
        assertTrue(Player.type("unifylogin_username_name", "payer01"));
        assertTrue(Player.type("unifylogin_username_passwd", "pay12345"));
        assertTrue(flow.tap("登录"));
        flow.host.settle();
    }
}
