package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.miriren.android.MiriRenBean;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.PhoneApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlipayNoPwdPayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Alipay no-password pay (157) through startPayByMethodId: the confirmation, then an order the server refuses
     * while the agreement is not signed, which sends the player to the signing page in the browser; the page returns
     * through ixlavik://...is_success=T, the order is created again and charged, and the game hears it.
     */
    @Test
    public void signInTheBrowserThenTheOrderIsCharged() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        Map<Object, Object> params = new HashMap<>();
        params.put("wapMoney", "6");
        params.put("extral_info", "role_1001_8,1001");
        params.put("productName", "60元宝");
        params.put("serverId", "11");
        params.put("paymethod", 157);
        IdsZenvidex.startPayByMethodId(flow.host.activity, params, flow);
        flow.host.settle();
        ActivityController<IxlavikActivity> charge = PhoneApps.find(flow.host, IxlavikActivity.class);
        assertNotNull(charge);
        assertTrue(ChargeFlow.showing(), ChargeFlow.showing().contains("商品： | 游戏币充值 | 金额："));
        assertTrue(flow.tap("确认支付"));
        Uri page = ChargeFlow.await(() -> PhoneApps.lastTo(flow.host, "https"), 10000).getData();
        assertEquals(2, ChargeFlow.requests("/payments/create").size());
        assertEquals("/alipay/agreement_sign", page.getPath());
        assertEquals(IdsZenvidexCache.get().get("uid"), page.getQueryParameter("user_id"));
        assertEquals("ixlavik://alipay_agreement", page.getQueryParameter("return_url"));
        PhoneApps.browserSignsNoPwd(flow.host);
        flow.host.settle();
        MiriRenBean bean = (MiriRenBean) charge.getIntent().getBundleExtra("pay_bean_bundle").getSerializable("pay_bean");
        assertEquals("success " + bean.outOrderNo + " role_1001_8,1001", flow.awaitResult(0));
        assertEquals(3, ChargeFlow.requests("/payments/create").size());
    }
}
