package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChargeCentreLeaveTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Without charging once the charge centre stays open after each Alipay payment, cancelled, failed or paid
     * (the player may charge again); its question tip opens the help; leaving it asks first: "继续充值" keeps it,
     * "确定" closes it, and that reaches the game's ChargeListener as a cancel.
     */
    @Test
    public void theCentreStaysUntilThePlayerLeavesIt() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        ActivityController<? extends Activity> centre = flow.chargeActivity();
        String[] answers = {null, "4000", "9000"};
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null) {
                PayTask.answerNext(answers[i]);
                Thread.sleep(1600); // the pay button takes one tap in 1.5 s
            }
            String before = PayTask.lastOrder();
            assertTrue(flow.tap("立即支付"));
            assertNotNull(ChargeFlow.await(() -> PayTask.lastOrder() != before, 10000));
            Thread.sleep(200);
            flow.host.idle();
            assertTrue(ChargeFlow.showing(), ChargeFlow.showing().contains("立即支付"));
            assertFalse(centre.get().isFinishing());
        }
        assertEquals(3, ChargeFlow.requests("/app/createOrder").size());

        assertTrue(flow.tap("充值遇到问题？"));
        String help = ChargeFlow.showing();
        assertTrue(help, help.startsWith("帮助 | 1. 充值后多久到账？"));
        assertTrue(help, help.contains("7. 未成年人可以充值吗？") && help.endsWith("客服电话：4001234567"));
        flow.back();
        assertTrue(ChargeFlow.showing().contains("立即支付"));

        assertTrue(flow.tap("center_title_close"));
        assertEquals("提示 | 确定要放弃本次充值吗？ | 确定 | 继续充值", ChargeFlow.showing());
        assertTrue(flow.tap("继续充值"));
        assertTrue(ChargeFlow.showing().contains("立即支付"));
        assertTrue(flow.tap("center_title_close"));
        assertTrue(flow.tap("确定"));
        assertEquals("onCancel:", ChargeFlow.awaitGameResult(0));
        assertEquals(1, ChargeFlow.gameResults().size());
        assertTrue(centre.get().isFinishing());
    }
}
