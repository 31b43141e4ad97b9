package com.talvetro.tool.adtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.AdTrackRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTrackManagerInlandTest {

    /** The SDK skips these on Android 10 and later, so the test calls them directly. */
    @Test
    public void openAndRegistReachTheServerWithDataAndToken() throws Exception {
        StubServer server = StubServer.start();
        server.clear();
        AdTrackRoutes.ACTIONS.clear();
        Context context = RuntimeEnvironment.getApplication();

        AdsTrackManagerInland.getInstance().requestUrlForOpen(context, "key-1", "", "", "4.0", "ch-9");
        assertNotNull(server.await("/track/active", 20000));
        AdsTrackManagerInland.getInstance().requestUrlForRegist(context, "key-1", "7", "p", "4.0", "ch-9");
        for (int i = 0; i < 200 && AdTrackRoutes.ACTIONS.size() < 2; i++) {
            Thread.sleep(100);
        }

        // both reached the server, and their encrypt_str matched their data
        assertEquals(2, AdTrackRoutes.ACTIONS.size());
        String[] open = AdTrackRoutes.ACTIONS.get(0);
        String[] regist = AdTrackRoutes.ACTIONS.get(1);
        assertEquals("1001", open[2]);
        assertEquals("1102", regist[2]);
        assertEquals("key-1", open[3]);
        assertEquals(context.getPackageName(), open[4]);
        assertEquals("ch-9", regist[6]);
        assertEquals("7", regist[7]);
        // the same device id both times
        assertEquals(open[15], regist[15]);
    }
}
