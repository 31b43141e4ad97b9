package com.miriren.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.zenvidex.api.ChargeFlow;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.methodcontrol.MethodControl;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zenvodor.tjjh.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class MethodChoiceTest {

    /** A second Alipay method the test adds to the config (no-password pay, under an id of its own) */
    private static final int NO_PASSWORD = 1098;

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * With two Alipay methods in the config (app pay 1000 and a no-password one), the server's payment list at
     * login opens both and ranks them (no-password first), its limits give app pay 15 yuan a day: the 30-yuan
     * product can only be paid without password, the offered list follows the ranks, and no method is chosen
     * first until one was paid. After a paid 6-yuan Alipay charge that method is chosen first; after a second one a
     * third 6 yuan would pass the day's limit, and app pay is no longer offered.
     */
    @Test
    public void theServersRanksAndLimitsAndTheLastPaidMethodChooseTheMethod() throws Exception {
        PaymentRoutes.products = null; // the shipped products stay
        PaymentRoutes.PRIORITY[0] = 10;
        PaymentRoutes.PRIORITY[30] = 90;
        PaymentRoutes.LIMITS.put(0x1L, new double[] {15, 100});
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        PaymentPlugin payment = PaymentPlugin.getInstance();
        PaymentMethod alipay = payment.getMethod(1000);
        PaymentMethod noPassword = new PaymentMethod();
        noPassword.methodId = NO_PASSWORD;
        noPassword.pluginName = alipay.pluginName;
        noPassword.flag = 1L << 30;
        noPassword.methodLabelStringId = "支付宝免密";
        noPassword.isThirdPartPay = true;
        payment.getMethods().add(noPassword);
        flow.login();
        assertNotNull(ChargeFlow.await(() -> alipay.limitDay != null && noPassword.priority == 90, 10000));
        assertEquals(100f, alipay.limitMonth, 0f);
        assertEquals(10, alipay.priority);

        Item sixty = payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.60");
        Item three = payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.300");
        assertRanked(offered(sixty));
        assertFalse(new MethodsSyncer(three).filterPaymentMethods().contains(alipay));
        assertTrue(new MethodsSyncer(three).filterPaymentMethods().contains(noPassword));
        assertEquals(-1, MethodControl.chooseMethodId(new MethodsSyncer(sixty).filterPaymentMethods(), sixty));

        PayTask.answerNext("9000");
        assertTrue(flow.payByMethod(1000, "6").startsWith("success"));
        assertEquals(1000, MethodControl.chooseMethodId(new MethodsSyncer(sixty).filterPaymentMethods(), sixty));
        assertRanked(offered(sixty));

        PayTask.answerNext("9000");
        assertTrue(flow.payByMethod(1000, "6").startsWith("success"));
        assertFalse(new MethodsSyncer(sixty).filterPaymentMethods().contains(alipay));
    }

    /** The methods offered for the item (the select list), in order. */
    private static List<Integer> offered(Item item) {
        List<Integer> ids = new ArrayList<>();
        for (SelectMeThod method : MethodControl.getSelectMethods(new MethodsSyncer(item).filterPaymentMethods(), item)) {
            ids.add(method.methodid);
        }
        return ids;
    }

    /** No-password pay is offered before app pay. */
    private static void assertRanked(List<Integer> offered) {
        int noPassword = offered.indexOf(NO_PASSWORD);
        assertTrue(offered.toString(), noPassword >= 0 && noPassword < offered.indexOf(1000));
    }
}
