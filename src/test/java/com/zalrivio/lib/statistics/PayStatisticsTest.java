package com.zalrivio.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.zenvidex.api.ChargeFlow;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.DlogRoutes;
import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayStatisticsTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * A paid charge is counted on the payment server (Count's "action|product|method" events, started at login):
     * the charge centre shown, the Alipay tap, its order and its success; and its dlog pay events (the method's
     * result and its point) reach the analytics collector.
     */
    @Test
    public void aPaidChargeIsCountedAndLogged() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        int from = PaymentRoutes.PAY_ACTIONS.size();
        IdsZenvidex.setCharegeOnce(true);
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.chargeActivity();
        PayTask.answerNext("9000");
        assertTrue(flow.tap("立即支付"));
        assertTrue(ChargeFlow.awaitGameResult(0).startsWith("onSuccess:"));

        List<String> expected = List.of("JH01000201|550044001|", "JH01000401|550044001|1000",
                "JH01000402|550044001|1000", "JH01000403|550044001|1000");
        assertNotNull(ChargeFlow.await(() -> actions(from).containsAll(expected), 10000));
        // the method's result (status 0: paid) and its point (1: paid), each event id, name and value
        assertNotNull(ChargeFlow.await(() -> event("jh_event_id_paymethod", "\"status\":0,") != null
                && event("jh_event_id_paymethod_point", "1") != null, 30000));
        assertEquals("paymethodId", event("jh_event_id_paymethod_point", "1")[24]);
        assertTrue(event("jh_event_id_paymethod_point", "1")[22].contains("\"status\":0"));
    }

    private static List<String> actions(int from) {
        List<String> all = PaymentRoutes.PAY_ACTIONS;
        return new ArrayList<>(all.subList(from, all.size()));
    }

    /** The dlog custom event {@code id} whose value is, or holds, {@code value}; null if none came. */
    private static String[] event(String id, String value) {
        for (String[] record : DlogRoutes.records()) {
            if (record.length > 25 && record[23].equals(id)
                    && (record[25].equals(value) || value.endsWith(",") && record[25].contains(value))) {
                return record;
            }
        }
        return null;
    }
}
