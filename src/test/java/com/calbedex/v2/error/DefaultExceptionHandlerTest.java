package com.calbedex.v2.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.DlogTestProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.DlogRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultExceptionHandlerTest {

    private Application app;
    private final AtomicReference<Throwable> previousHandlerGot = new AtomicReference<>();

    @Before
    public void setUp() {
        StubServer.start();
        DlogRoutes.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        DlogTestProcess process = startWithCrashHandler("crash-key");
        Throwable crash = crashAThread("dlog test crash");

        String[] record = DlogTestProcess.recordOf("crash-key", "CrashFlow");
        assertNotNull(record);
        assertTrue(record[record.length - 1], record[record.length - 1].startsWith("dlog test crash;"));
        assertSame(crash, previousHandlerGot.get());
        assertEquals(0, process.queuedReports());
    }

    /** With the collector out of reach the crash record waits in the offline queue for the next start. */
    @Test
    public void crashRecordSurvivesUntilTheNextStart() throws Exception {
        DlogTestProcess process = startWithCrashHandler("crash2-key");
        DlogRoutes.down = true;
        crashAThread("dlog test crash while offline");
        assertNull(DlogTestProcess.recordOf("crash2-key", "CrashFlow"));
        assertEquals(1, process.queuedReports());

        DlogRoutes.down = false;
        DlogTestProcess next = DlogTestProcess.start(app, true);
        CalbeDexV2API.initApi(app, "g-4", "crash2-key", "ch-4", "dev-4", "4.0");
        assertTrue(next.waitFor(() -> DlogTestProcess.recordOf("crash2-key", "CrashFlow") != null, 20000));
        assertTrue(next.waitFor(() -> next.queuedReports() == 0, 20000));
    }

    private DlogTestProcess startWithCrashHandler(String appKey) throws Exception {
        DlogTestProcess process = DlogTestProcess.start(app, true);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previousHandlerGot.set(e));
        CalbeDexV2API.initApi(app, "g-4", appKey, "ch-4", "dev-4", "4.0");
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf(appKey, "DeviceStart") != null, 20000));
        return process;
    }

    private static Throwable crashAThread(String message) throws InterruptedException {
        IllegalStateException crash = new IllegalStateException(message);
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join(10000);
        return crash;
    }
}
