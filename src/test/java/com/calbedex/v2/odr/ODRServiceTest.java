package com.calbedex.v2.odr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.DlogTestProcess;
import com.calbedex.v2.vo.MoneyVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.DlogRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ODRServiceTest {

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        DlogRoutes.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void recordThatFailedIsQueuedAndSentWhenTheNetworkIsBack() throws Exception {
        DlogTestProcess process = DlogTestProcess.start(app, true);
        CalbeDexV2API.initApi(app, "g-2", "odr-key", "ch-2", "dev-2", "4.0");
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("odr-key", "DeviceStart") != null, 20000));

        // the network goes away: the collector can't be reached and the service hears of it
        DlogRoutes.down = true;
        setMobileNetwork(false);
        MoneyVo money = new MoneyVo();
        money.setiMoney(77);
        CalbeDexV2API.MoneyFlow(money);
        assertTrue(process.waitFor(() -> process.queuedReports() == 1, 20000));
        assertNull(DlogTestProcess.recordOf("odr-key", "MoneyFlow"));

        // back online: the queued record is sent and leaves the queue
        DlogRoutes.down = false;
        setMobileNetwork(true);
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("odr-key", "MoneyFlow") != null, 20000));
        assertTrue(process.waitFor(() -> process.queuedReports() == 0, 20000));
        assertEquals("77", DlogTestProcess.recordOf("odr-key", "MoneyFlow")[23]);
    }

    private void setMobileNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
