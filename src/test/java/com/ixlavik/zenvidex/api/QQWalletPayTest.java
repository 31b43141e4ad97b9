package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChannelRoutes;

@RunWith(RobolectricTestRunner.class)
public class QQWalletPayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * QQ wallet from the charge centre: the server's order goes to the QQ app (execApi), QQ's answer comes back
     * through the app's qwallet callback to onQQPayCallBack: cancelled keeps the charge page, paid reaches the game.
     */
    @Test
    public void qqWalletAnswerReachesTheGame() throws Exception {
        PhoneApps.install("qq");
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.host.settle();
        assertNotNull(PhoneApps.find(flow.host, IxlavikActivity.class));
        assertTrue(flow.tap("QQ钱包"));
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        Uri request = ChargeFlow.await(() -> PhoneApps.lastTo(flow.host, PhoneApps.QQ), 10000).getData();
        JsonObject order = ChargeFlow.createOrder(0);
        assertEquals("1011", order.get("payMethod").getAsString());
        String outOrderNo = order.get("outOrderNo").getAsString();
        assertEquals(outOrderNo, ChannelRoutes.orderOf(request.getQueryParameter("tokenId").substring(2)).id);
        assertEquals("qwallet1106000044", request.getQueryParameter("callbackScheme"));

        PhoneApps.qqAnswers(flow.host, -1);
        flow.host.settle();
        assertTrue(ChargeFlow.gameResults().isEmpty());
        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        PhoneApps.qqAnswers(flow.host, 0);
        assertEquals("onSuccess:" + outOrderNo, ChargeFlow.awaitGameResult(0));
    }
}
