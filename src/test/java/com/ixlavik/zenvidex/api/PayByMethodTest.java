package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.miriren.android.frame.ui.PaymentFragment;
import com.zenvodor.tjjh.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayByMethodTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * IdsZenvidex.startPayByMethodId after login pays with the method asked for (Alipay, 1000) without the charge
     * centre, and each outcome reaches the caller's ChargeListener: cancelled, failed, paid; an amount that is not a
     * number fails.
     */
    @Test
    public void eachAlipayOutcomeReachesTheGame() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        String[] answers = {null, "4000", "9000"};
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null) {
                PayTask.answerNext(answers[i]);
            }
            Map<Object, Object> params = new HashMap<>();
            params.put("wapMoney", "6");
            params.put("extral_info", "role_1001_8,100" + i);
            params.put("productName", "60元宝");
            params.put("serverId", "11");
            params.put("paymethod", 1000);
            IdsZenvidex.startPayByMethodId(flow.host.activity, params, flow);
            ActivityController<? extends Activity> pay = flow.chargeActivity();
            String result = flow.awaitResult(i);
            assertNull(ChargeFlow.showing());
            assertTrue(pay.get().isFinishing());
            assertEquals("1000", ChargeFlow.createOrder(i).get("payMethod").getAsString());
            String outOrderNo = ChargeFlow.createOrder(i).get("outOrderNo").getAsString();
            assertTrue(PayTask.lastOrder(), PayTask.lastOrder().contains("total_fee=\"6.00\""));
            if (i == 0) {
                assertEquals("cancel", result);
            } else if (i == 1) {
                assertEquals("failed -1 resultStatus: 4000 or sign error", result);
            } else {
                assertEquals("success " + outOrderNo + " role_1001_8,1002", result);
            }
        }
        // the cancel method ends the pay before any plugin starts
        assertEquals("cancel", flow.payByMethod(PaymentFragment.CANCEL_METHOD_ID, "6"));
        // an amount that is not a number fails at once
        flow.startPayByMethod(1000, "six");
        assertEquals("failed -1 pay failed", flow.awaitResult(answers.length + 1));
    }
}
