package com.miriren.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavik.zenvidex.api.ChargeFlow;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.PaymentRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PendingOrderTest {

    /** A method whose channel is paid first: the frame opens its order on the server after the payment. */
    private static final int PAID_FIRST = 1099;

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * A charge paid with a method whose order is opened after the payment: online, the frame opens the paid order
     * and reports it paid (payments/notify). Paid while the payment server is unreachable, the order is kept on
     * the phone and, at the next login with the server back, opened and reported; then nothing is left to send.
     */
    @Test
    public void anOrderPaidOfflineIsOpenedAndReportedAtTheNextLogin() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        withPaidFirstMethod();
        flow.login();

        assertTrue(flow.payByMethod(PAID_FIRST, "6").startsWith("success"));
        PaymentRoutes.Order online = ChargeFlow.await(() -> notified(0), 10000);
        assertNotNull(online);
        assertTrue(online.paidFirst);
        assertEquals(6.0f, online.price, 0f);

        ConnectivityManager connectivity = (ConnectivityManager) flow.host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int opened = opened().size();
        assertTrue(flow.payByMethod(PAID_FIRST, "30").startsWith("success"));
        Thread.sleep(500);
        assertEquals(opened, opened().size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(flow.host.js(NativeCallType.USER_LOGOUT, ""));
        assertTrue(flow.host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        assertNotNull(ChargeFlow.await(() -> String.valueOf(ChargeFlow.showing()).contains("快速游戏"), 10000));
        assertTrue(flow.tap("快速游戏")); // the terms are agreed to already
        PaymentRoutes.Order offline = ChargeFlow.await(() -> notified(1), 10000);
        assertNotNull(offline);
        assertEquals(30.0f, offline.price, 0f);
        assertEquals(PAID_FIRST, Integer.parseInt(opened().get(opened().size() - 1).param("paymethod")));
        assertEquals(0, PaymentPlugin.getInstance().getHandler().query("SELECT * FROM p_orders_to_c", null).getCount());
    }

    /** The payments/create requests of paid orders. */
    private static List<StubServer.Request> opened() {
        List<StubServer.Request> paid = ChargeFlow.requests("/payments/create");
        paid.removeIf(request -> !String.valueOf(PAID_FIRST).equals(request.param("paymethod")));
        return paid;
    }

    /** The order the {@code index}th payments/notify reported paid, or null. */
    private static PaymentRoutes.Order notified(int index) {
        List<StubServer.Request> notify = ChargeFlow.requests("/payments/notify");
        if (notify.size() <= index) {
            return null;
        }
        PaymentRoutes.Order order = PaymentRoutes.order(notify.get(index).param("order_id"));
        return order != null && "1".equals(order.notified) ? order : null;
    }

    /** The method and its channel (no such channel in the build): it pays at once. */
    private static void withPaidFirstMethod() {
        PaymentMethod method = new PaymentMethod();
        method.methodId = PAID_FIRST;
        method.pluginName = "pay_paid_first";
        method.flag = 1L << 29;
        method.description = "先付后开单";
        PaymentPlugin.getInstance().getMethods().add(method);
        Map<String, PluginInterface> plugins = ReflectionHelpers.getField(PluginManager.getDefault(null), "mPlugins");
        plugins.put(method.pluginName, new AbstractPaymentPlugin() {
            @Override
            protected void onInitialize(Context context) {
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getCreateOrderPoint(PaymentMethod method) {
                return 2;
            }

            @Override
            public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            }
        });
    }
}
