package com.miriren.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixlavik.zenvidex.api.ChargeFlow;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zenvodor.tjjh.GameHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The server's answers about a WeChat plan subscription reach the caller: not paid, due for payment and
     * nothing to close before the player paid it; paid, not due again for 30 days, and closed once (then not paid
     * any more); another paid plan cancelled.
     */
    @Test
    public void theSubscriptionAnswersReachTheHandler() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        PaymentPlugin payment = PaymentPlugin.getInstance();

        assertEquals(PluginResult.Status.ERROR, answer(payment::querySubscription, "plan_1").getStatus());
        assertEquals(PluginResult.Status.ERROR, answer(payment::checkSubscriptionPayGap, "plan_1").getStatus());
        PluginResult refused = answer(payment::closeSubscription, "plan_1");
        assertEquals(PluginResult.Status.ERROR, refused.getStatus());
        assertEquals("没有进行中的订阅", refused.getMessage());

        PaymentRoutes.markSubscriptionPaid("plan_1");
        PluginResult paid = answer(payment::querySubscription, "plan_1");
        assertEquals(PluginResult.Status.OK, paid.getStatus());
        assertEquals(1, new JSONObject(paid.getMessage()).getInt("had_paid"));
        assertEquals(PluginResult.Status.OK, answer(payment::checkSubscriptionPayGap, "plan_1").getStatus());
        PluginResult closed = answer(payment::closeSubscription, "plan_1");
        assertEquals(PluginResult.Status.OK, closed.getStatus());
        assertEquals("订阅已关闭", closed.getMessage());
        assertEquals(PluginResult.Status.ERROR, answer(payment::querySubscription, "plan_1").getStatus());

        PaymentRoutes.markSubscriptionPaid("plan_2");
        assertEquals(PluginResult.Status.OK, answer(payment::cancelSubscription, "plan_2").getStatus());
        assertEquals(PluginResult.Status.ERROR, answer(payment::cancelSubscription, "plan_2").getStatus());
    }

    private static PluginResult answer(BiConsumer<String, PluginResultHandler> call, String planId) throws Exception {
        AtomicReference<PluginResult> result = new AtomicReference<>();
        call.accept(planId, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                result.set(pluginResult);
            }
        });
        PluginResult done = ChargeFlow.await(result::get, 10000);
        assertNotNull(done);
        return done;
    }
}
