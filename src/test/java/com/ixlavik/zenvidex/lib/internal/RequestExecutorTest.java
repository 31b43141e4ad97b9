package com.ixlavik.zenvidex.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.ixlavik.zenvidex.SdkTestState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestExecutorTest {

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestState.reset();
    }

    @Test
    public void relativePathsGoToThePaymentServerOfTheSettingsEvenBeforeCheckConfig() throws Exception {
        StubServer server = StubServer.start();
        IdsZenvidexCache cache = IdsZenvidexCache.get(RuntimeEnvironment.getApplication());
        String marker = "3" + System.nanoTime();

        // as ChargePlugin.create sends it (flags 1052929 carry the device id)
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", marker);
        params.put("recharge", "6.0");
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<Thread> callbackThread = new AtomicReference<>();
        RequestExecutor.makeRequestInBackground("POST", "payments/create", params, 1052929, Object.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        callbackThread.set(Thread.currentThread());
                        result.set(value);
                    }

                    @Override
                    public void onFail(ServerError error) {
                        callbackThread.set(Thread.currentThread());
                        result.set(error);
                    }
                });

        StubServer.Request request = SdkTestState.await(() -> {
            for (StubServer.Request r : server.requests("/payments/create")) {
                if (marker.equals(r.param("product_id"))) {
                    return r;
                }
            }
            return null;
        }, 20000);
        assertNotNull(request);
        assertEquals("POST", request.method);
        assertEquals("6.0", request.param("recharge"));
        assertEquals(cache.getNewUDID(), request.param("nudid"));

        // the answer comes back on the main thread
        assertNotNull(SdkTestState.await(result::get, 20000));
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
    }
}
