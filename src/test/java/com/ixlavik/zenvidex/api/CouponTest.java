package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The charge centre applies the player's best usable coupon (6 yuan: 1 off); the coupon row opens the list
     * of usable and unusable coupons; paying checks the coupon first and the order takes it off (Alipay is asked
     * for 5.00). The centre stays open: once the order is paid the coupon is spent, paying again with it is
     * refused by the check, the coupon is dropped, and the next payment is the full price without a coupon.
     */
    @Test
    public void theBestCouponIsAppliedCheckedAndUsedOnce() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.chargeActivity();
        String centre = ChargeFlow.showing();
        assertTrue(centre, centre.contains("已选推荐优惠 | 新人满6减1 | ￥6.00 | ￥1.00 | ￥5.00"));

        assertTrue(flow.tap("dsky_coupon_layout"));
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.showing().startsWith("选择优惠券"), 10000));
        String usable = ChargeFlow.showing();
        assertTrue(usable, usable.contains("可用（1） | 不可用（2） | ￥ | 1.00 | 新人满6减1 | 满6.00元可用"));
        assertTrue(usable, usable.endsWith("已选优惠券， | 可抵扣￥1.00 | 确定"));
        assertTrue(flow.tap("不可用（2）"));
        String unusable = ChargeFlow.showing();
        assertTrue(unusable, unusable.contains("9.0 | 折 | 9折券（满10元） | 最多抵扣5.00元"));
        assertTrue(unusable, unusable.contains("￥ | 5.00 | 满30减5 | 满30.00元可用"));
        assertFalse(unusable, unusable.contains("新人满6减1"));
        assertTrue(flow.tap("可用（1）"));
        assertTrue(flow.tap("确定"));
        assertTrue(ChargeFlow.showing().contains("已选推荐优惠 | 新人满6减1"));

        PayTask.answerNext("9000");
        assertTrue(flow.tap("立即支付"));
        assertNotNull(ChargeFlow.await(() -> PayTask.lastOrder() != null && ChargeFlow.requests("/app/createOrder").size() == 1, 10000));
        assertEquals(1, ChargeFlow.requests("/coupon/check").size());
        JsonObject order = ChargeFlow.createOrder(0);
        assertEquals("WELCOME1", order.get("couponCode").getAsString());
        assertEquals("1.00", order.get("couponDiscount").getAsString());
        assertEquals(6.0f, order.get("orderAmount").getAsFloat(), 0f);
        assertTrue(PayTask.lastOrder(), PayTask.lastOrder().contains("total_fee=\"5.00\""));
        PaymentRoutes.markPaid(order.get("outOrderNo").getAsString());

        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        flow.host.idle();
        assertTrue(flow.tap("立即支付"));
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.showing().contains("未使用优惠券"), 10000));
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ChargeFlow.requests("/coupon/check").size());
        assertEquals(1, ChargeFlow.requests("/app/createOrder").size());

        Thread.sleep(1600);
        assertTrue(flow.tap("立即支付"));
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.requests("/app/createOrder").size() == 2, 10000));
        assertFalse(ChargeFlow.createOrder(1).has("couponCode"));
        assertEquals(2, ChargeFlow.requests("/coupon/check").size());
    }
}
