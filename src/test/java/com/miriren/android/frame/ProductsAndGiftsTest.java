package com.miriren.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.zenvidex.api.ChargeFlow;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.PaymentFrameworkInterface;
import com.miriren.android.frame.bean.Item;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.Player;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class ProductsAndGiftsTest {

    private static final String PREPAID = "com.talvetro.online.charge.product.1409536810446";

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * At login the frame has the products shipped in products.txt (RSA, opened with the config's key) and the
     * prepaid one; with nothing to download ("101") they stay, and the next login takes the server's list. The
     * gifts of the server's campaign are listed for each product, and a paid charge takes the prepaid product's
     * gift (it is not offered again) while the others stay. The pay help is downloaded once (the next login has
     * its version).
     */
    @Test
    public void productsAndGiftsComeFromTheShippedFileAndTheServer() throws Exception {
        String server = PaymentRoutes.products;
        PaymentRoutes.products = null;
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        PaymentPlugin payment = PaymentPlugin.getInstance();
        Item sixty = payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.60");
        assertEquals("60元宝", sixty.product.name);
        assertEquals(6.0f, sixty.product.price, 0f);
        assertEquals(3, payment.findItemByIdentifier(PREPAID).product.type);
        assertNotNull(ChargeFlow.await(() -> ChargeFlow.requests("/paymentprofile/get_products").size() == 1, 10000));
        Thread.sleep(300);
        assertNull(payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.680"));
        assertTrue(ChargeFlow.await(() -> payment.getHelpContent(), 10000).startsWith("<h3>充值帮助</h3>"));

        PaymentRoutes.products = server;
        assertTrue(flow.host.js(NativeCallType.USER_LOGOUT, ""));
        assertTrue(flow.host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        assertNotNull(ChargeFlow.await(() -> String.valueOf(ChargeFlow.showing()).contains("账号登录"), 10000));
        assertTrue(flow.tap("账号登录")); // the terms are agreed to already; a guest may not pay
        assertTrue(Player.type("unifylogin_username_name", "payer01"));
        assertTrue(Player.type("unifylogin_username_passwd", "pay12345"));
        assertTrue(flow.tap("登录"));
        Item more = ChargeFlow.await(() -> payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.680"), 10000);
        assertEquals(68.0f, more.product.price, 0f);
        assertNotNull(payment.findItemByIdentifier(PREPAID));
        assertEquals("2", ChargeFlow.requests("/Paymentprofiles/pay_help").get(1).param("version"));

        String gifts = givens((PaymentFrameworkInterface) payment);
        assertEquals("[{\"" + PREPAID + "\":[{\"identifier\":\"gift.sword\",\"name\":\"青锋剑\",\"count\":1}]},"
                + "{\"com.zenvodor.tjjh.yuanbao.300\":[{\"identifier\":\"gift.horse\",\"name\":\"赤兔马\",\"count\":1}]}]", gifts);

        PayTask.answerNext("9000");
        assertTrue(flow.payByMethod(1000, "6").startsWith("success"));
        assertEquals("[]", payment.getGivensForProduct(PREPAID));
        assertTrue(payment.getGivensForProduct("com.zenvodor.tjjh.yuanbao.300").contains("赤兔马"));
    }

    private static String givens(PaymentFrameworkInterface payment) throws InterruptedException {
        AtomicReference<PluginResult> result = new AtomicReference<>();
        payment.getGivensListForProduct(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                result.set(pluginResult);
            }
        });
        PluginResult done = ChargeFlow.await(result::get, 10000);
        assertEquals(PluginResult.Status.OK, done.getStatus());
        return done.getMessage();
    }
}
