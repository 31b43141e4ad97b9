package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zalrivio.android.wechath5.WechatWebviewActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class WeChatH5PayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * WeChat H5 pay: the server's order opens WechatWebviewActivity on its deep link (with the pay page's Referer);
     * back in the charge page the order is queried: unpaid keeps the page; paid in WeChat meanwhile, the next
     * return reaches the game.
     */
    @Test
    public void returnFromTheWeChatPageQueriesTheOrder() throws Exception {
        PhoneApps.install("wechat");
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.host.settle();
        ActivityController<IxlavikActivity> charge = PhoneApps.find(flow.host, IxlavikActivity.class);
        assertTrue(flow.tap("微信H5支付"));
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        JsonObject order = ChargeFlow.createOrder(0);
        assertEquals("1001", order.get("payMethod").getAsString());
        ActivityController<WechatWebviewActivity> page = ChargeFlow.await(() -> PhoneApps.find(flow.host, WechatWebviewActivity.class), 10000);
        ShadowWebView web = shadowOf((WebView) ReflectionHelpers.getField(page.get(), "webView"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://wx.tenpay.example/"));
        assertEquals("https://pay.shop.example", web.getLastAdditionalHttpHeaders().get("Referer"));

        page.pause();
        assertTrue(page.get().isFinishing());
        charge.pause().resume();
        flow.host.settle();
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.requests("/app/orderQuery").size() == 1, 10000));
        assertTrue(ChargeFlow.gameResults().isEmpty());

        PaymentRoutes.markPaid(order.get("outOrderNo").getAsString());
        charge.pause().resume();
        flow.host.settle();
        assertEquals(2, ChargeFlow.requests("/app/orderQuery").size());
        assertEquals("onSuccess:" + order.get("outOrderNo").getAsString(), ChargeFlow.awaitGameResult(0));
    }
}
