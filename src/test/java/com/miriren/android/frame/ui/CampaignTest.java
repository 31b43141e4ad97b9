package com.miriren.android.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.zenvidex.api.ChargeFlow;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.miriren.android.frame.PaymentPlugin;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * With the e-wallet (1009) among the methods, the charge centre asks for the e-wallet campaign and shows it
     * (at most once in 6 hours: the next charge asks again but does not show it); its OK hands the charge to the
     * e-wallet method.
     */
    @Test
    public void theWalletCampaignShowsOnceInSixHoursAndPaysWithTheWallet() throws Exception {
        PaymentRoutes.campaignTitle = "钱包充值有礼";
        PaymentRoutes.campaignBody = "<p>用钱包充值，每笔多送<b>10%</b>元宝</p>";
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        int from = PaymentRoutes.PAY_ACTIONS.size();

        ActivityController<IxlavikActivity> charge = openCharge(flow);
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.showing().startsWith("钱包充值有礼"), 10000));
        String campaign = ChargeFlow.showing().replace("\n", "");
        assertEquals("钱包充值有礼 | 用钱包充值，每笔多送10%元宝 | 取消 | 去钱包充值", campaign);
        assertTrue(flow.tap("取消"));
        assertTrue(ChargeFlow.showing().contains(" | 钱包 | "));
        leave(flow, charge);

        charge = openCharge(flow);
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.requests("/app/activities").size() == 2, 10000));
        Thread.sleep(300);
        flow.host.idle();
        assertTrue(ChargeFlow.showing().contains("立即支付"));
        leave(flow, charge);

        Context context = flow.host.activity;
        String sevenHoursAgo = new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600000L));
        context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putString("show_activity_t", sevenHoursAgo).commit();
        charge = openCharge(flow);
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.showing().startsWith("钱包充值有礼"), 10000));
        assertTrue(flow.tap("去钱包充值"));
        PaymentMethod wallet = PaymentPlugin.getInstance().getMethod(1009);
        assertSame(PluginManager.getDefault(null).findPlugin(wallet.pluginName), charge.get().fragment.plugin);
        assertEquals(1009, charge.get().fragment.methodId);
        assertNotNull(ChargeFlow.await(() -> PaymentRoutes.PAY_ACTIONS.subList(from, PaymentRoutes.PAY_ACTIONS.size())
                .contains("JH01000902|550044001|1009"), 10000));
        assertTrue(PaymentRoutes.PAY_ACTIONS.contains("JH01000903|550044001|-1"));
        assertEquals(2, count(from, "JH01000901|550044001|-1"));
    }

    private static int count(int from, String action) {
        int n = 0;
        for (String received : PaymentRoutes.PAY_ACTIONS.subList(from, PaymentRoutes.PAY_ACTIONS.size())) {
            n += received.equals(action) ? 1 : 0;
        }
        return n;
    }

    private static ActivityController<IxlavikActivity> openCharge(ChargeFlow flow) throws Exception {
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        return flow.chargeActivity();
    }

    private static void leave(ChargeFlow flow, ActivityController<IxlavikActivity> charge) {
        assertTrue(flow.tap("center_title_close"));
        assertTrue(flow.tap("确定"));
        assertTrue(charge.get().isFinishing());
        charge.pause().stop().destroy();
    }
}
