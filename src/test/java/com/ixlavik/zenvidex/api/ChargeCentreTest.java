package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.miriren.android.MiriRenBean;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class ChargeCentreTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The game's PAY_PLATFORM_IDMODEL after login, charging once: the charge centre lists the methods the server
     * opened that the build has (Alipay with its no-password option first), paying with Alipay creates the order and has
     * Alipay pay it (less the player's welcome coupon), and the paid charge reaches the game's ChargeListener. An
     * order the server already has paid succeeds without Alipay being asked; an amount that is not a number fails.
     */
    @Test
    public void alipayPaysTheChargeCentreOrder() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        ActivityController<? extends Activity> centre = flow.chargeActivity();
        String shown = ChargeFlow.showing();
        assertTrue(shown, shown.startsWith("60元宝 | 金额： | ¥ | 6 | .00"));
        assertTrue(shown, shown.contains("选择支付方式 | 支付宝 | 使用支付宝免密支付（小额免输密码） | 微信支付 | QQ钱包 | 钱包 | "
                + "微信H5支付 | 微信好友代付 | 微信朋友圈代付 | 立即支付"));

        PayTask.answerNext("9000");
        assertTrue(flow.tap("立即支付"));
        String result = ChargeFlow.awaitGameResult(0);
        JsonObject order = ChargeFlow.createOrder(0);
        String outOrderNo = order.get("outOrderNo").getAsString();
        assertEquals("1000", order.get("payMethod").getAsString());
        assertEquals(6.0f, order.get("price").getAsFloat(), 0f);
        assertEquals("60元宝", order.get("productName").getAsString());
        assertEquals(6.0f, PaymentRoutes.order(outOrderNo).price, 0f);
        assertEquals("onSuccess:" + outOrderNo, result);
        String alipayOrder = PayTask.lastOrder();
        assertTrue(alipayOrder, alipayOrder.contains("total_fee=\"5.00\""));
        assertTrue(centre.get().isFinishing());

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|30|元宝|300元宝|1002"));
        centre = flow.chargeActivity();
        MiriRenBean bean = (MiriRenBean) centre.getIntent().getBundleExtra("pay_bean_bundle").getSerializable("pay_bean");
        PaymentRoutes.markPaid(bean.outOrderNo);
        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        assertTrue(flow.tap("立即支付"));
        assertEquals("onSuccess:" + bean.outOrderNo, ChargeFlow.awaitGameResult(1));
        assertEquals(bean.outOrderNo, ChargeFlow.createOrder(1).get("outOrderNo").getAsString());
        assertEquals(alipayOrder, PayTask.lastOrder());
        assertTrue(centre.get().isFinishing());

        // an amount that is not a number fails at once
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|six|元宝|60元宝|1003"));
        assertEquals("onFailed: code =-1 message = pay failed", ChargeFlow.awaitGameResult(2));
    }
}
