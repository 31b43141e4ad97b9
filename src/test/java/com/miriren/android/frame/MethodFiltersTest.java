package com.miriren.android.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavik.zenvidex.api.ChargeFlow;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.miriren.android.frame.bean.Item;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zenvodor.tjjh.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class MethodFiltersTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private PaymentMethod alipay;
    private Item sixty;
    private Item three;

    /**
     * Each filter of the chain drops Alipay for what its settings exclude and keeps it otherwise: the SIM types
     * it needs (no SIM here), the network and its plugin's own check (offline), the product types, the server's
     * price and product stops, a pay config the product lacks.
     */
    @Test
    public void eachFilterDropsWhatItsSettingsExclude() throws Exception {
        PaymentRoutes.products = null; // the shipped products stay
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        PaymentPlugin payment = PaymentPlugin.getInstance();
        alipay = payment.getMethod(1000);
        sixty = payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.60");
        three = payment.findItemByIdentifier("com.zenvodor.tjjh.yuanbao.300");
        assertKept(true, sixty);

        alipay.needSimFilter = true;
        alipay.supportedSimType = "1,2,3";
        assertKept(false, sixty);
        alipay.needSimFilter = false;

        ConnectivityManager connectivity = (ConnectivityManager) flow.host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertKept(false, sixty); // the network filter and Alipay's own
        alipay.needNetworkFilter = false;
        assertKept(false, sixty); // Alipay's own
        alipay.needSelfFilter = false;
        assertKept(true, sixty);
        alipay.needNetworkFilter = true;
        alipay.needSelfFilter = true;
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertKept(true, sixty);

        alipay.needProductTypeFilter = true;
        alipay.supportedProductType = "0";
        assertKept(false, sixty);
        alipay.supportedProductType = "0,3";
        assertKept(true, sixty);
        alipay.needProductTypeFilter = false;

        alipay.needPriceFilter = true;
        serverConfig("more_than_stop", "30");
        assertKept(true, sixty);
        assertKept(false, three);
        serverConfig("less_than_stop", "6");
        assertKept(false, sixty);
        assertKept(true, three);
        serverConfig("stop_list", "5,30");
        assertKept(true, sixty);
        assertKept(false, three);
        alipay.needPriceFilter = false;

        alipay.needProductStopFilter = true;
        serverConfig("products_stop", "550044001");
        assertKept(false, sixty);
        assertKept(true, three);
        alipay.needProductStopFilter = false;

        alipay.payConfigKey = "alipay_cfg";
        assertKept(false, sixty);
    }

    /** The server's settings for Alipay's plugin: just {@code key}. */
    private void serverConfig(String key, String value) {
        HashMap<String, String> config = new HashMap<>();
        config.put(key, value);
        IdsZenvidexCache.get().put(alipay.pluginName, config);
    }

    /** Whether Alipay is among the methods kept for the item. */
    private void assertKept(boolean kept, Item item) {
        assertEquals(kept, new MethodsSyncer(item).filterPaymentMethods().contains(alipay));
    }
}
