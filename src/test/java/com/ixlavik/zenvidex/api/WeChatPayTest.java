package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChannelRoutes;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * WeChat app pay from the charge centre: without WeChat the plugin's own answer (the page stays); with WeChat the order the
     * server made is handed to WeChat as a PayReq, and WeChat's result, read by the app's WXPayEntryActivity through
     * the WeChat SDK, ends the charge (paid reaches the game); paid by method, its failure reaches the caller.
     */
    @Test
    public void weChatPaysTheOrderItWasHanded() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.host.settle();
        assertNotNull(PhoneApps.find(flow.host, IxlavikActivity.class));
        assertTrue(flow.tap("微信支付"));
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        assertEquals("您没有安装微信，无法进行支付", ShadowToast.getTextOfLatestToast());
        assertTrue(ChargeFlow.gameResults().isEmpty());

        PhoneApps.install("wechat");
        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        PayReq req = ChargeFlow.await(() -> PhoneApps.wechatPayRequest(flow.host), 10000);
        assertNotNull(req);
        JsonObject order = ChargeFlow.createOrder(0);
        assertEquals("1010", order.get("payMethod").getAsString());
        String outOrderNo = order.get("outOrderNo").getAsString();
        assertEquals(outOrderNo, ChannelRoutes.orderOf(req.prepayId.substring(2)).id);
        assertEquals("wx7a3c1f0d5e9b2468", req.appId);

        PhoneApps.wechatAnswers(flow.host, 0);
        assertEquals("onSuccess:" + outOrderNo, ChargeFlow.awaitGameResult(0));

        // WeChat's general failure (errCode -1)
        flow.startPayByMethod(1010, "6");
        flow.chargeActivity();
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.requests("/app/createOrder").size() > 1 ? PhoneApps.wechatPayRequest(flow.host) : null, 10000));
        PhoneApps.wechatAnswers(flow.host, -1);
        String failed = flow.awaitResult(0);
        assertTrue(failed, failed != null && failed.startsWith("failed"));
    }
}
