package com.miriren.android.frame.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixlavik.zenvidex.api.ChargeFlow;
import com.miriren.android.frame.MethodsSyncer;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.bean.Item;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zenvodor.tjjh.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SmsLimitTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The SMS limits come from the server at login (in force: 3 unpaid SMS block for an hour) and, without them,
     * from the shipped s_config.txt (not in force). A method that needs the SMS filter is dropped once three
     * SMS payments went unpaid.
     */
    @Test
    public void threeUnpaidSmsDropTheMethod() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        Context context = PaymentPlugin.getInstance().getApplicationContext();
        SmsConfigs server = ChargeFlow.await(() -> {
            SmsConfigs configs = SmsConfigLoader.loadConfig(context);
            return configs.notOkRule.isEffective ? configs : null;
        }, 10000);
        assertNotNull(server);
        assertEquals(3, server.notOkRule.maxTransactions);
        assertEquals(3600, server.notOkRule.excludedDurationSecs);
        assertEquals(500, server.okRule.maxAmount, 0);

        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("server_m_config").commit();
        SmsConfigs shipped = SmsConfigLoader.loadConfig(context);
        assertFalse(shipped.notOkRule.isEffective);
        assertFalse(shipped.okRule.isEffective);
        SmsConfigLoader.fetchConfig();
        assertNotNull(ChargeFlow.await(() -> SmsConfigLoader.loadConfig(context).notOkRule.isEffective, 10000));

        PaymentMethod alipay = PaymentPlugin.getInstance().getMethod(1000);
        alipay.needSmsFilter = true;
        Item sixty = PaymentPlugin.getInstance().findItemByIdentifier("com.zenvodor.tjjh.yuanbao.60");
        // the SMS are timed by the play clock (seconds played, a tick every 4 s)
        assertNotNull(ChargeFlow.await(() -> PlayTimer.getInstance().getPlayedTime() > 0, 10000));
        SmsData.saveMessage(1, 1000, 6f);
        SmsData.saveMessage(1, 1000, 6f);
        assertTrue(new MethodsSyncer(sixty).filterPaymentMethods().contains(alipay));
        SmsData.saveMessage(1, 1000, 6f);
        assertFalse(new MethodsSyncer(sixty).filterPaymentMethods().contains(alipay));
    }
}
