package com.calbedex.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.odr.ODRService;
import com.calbedex.v2.odr.impl.IReportHandler;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.utils.OnlineTimeUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import stubserver.DlogRoutes;

/**
 * Test side of one app process for the dlog SDK.
 * <p>
 * Robolectric keeps the static state of the SDK's classes from one test to the next, while every test
 * gets a new Application; {@link #start} forgets that state, as a new process of the app would (files,
 * SharedPreferences and databases of the current Application stay). It also plays the part of Android
 * that Robolectric leaves out: delivering the app's {@code startService} calls to the ODR service
 * ({@link #deliverServiceStarts}), and the sticky connectivity broadcast a device sends to each new
 * receiver.
 */
public final class DlogTestProcess {

    private static DlogTestProcess current;

    private final Application app;
    private ServiceController<ODRService> odr;
    private int startId;

    private DlogTestProcess(Application app) {
        this.app = app;
    }

    /** A new process of the app; the device is online unless {@code online} is false. */
    public static DlogTestProcess start(Application app, boolean online) throws Exception {
        if (current != null && current.app == app && current.odr != null) {
            // the old process is gone, and with it its service and the receivers it had registered
            current.odr.destroy();
        }
        forgetStaticState();
        if (online) {
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        current = new DlogTestProcess(app);
        return current;
    }

    /** Hands the service starts the app asked for to the ODR service (created on the first one). */
    public int deliverServiceStarts() {
        int delivered = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!ODRService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (odr == null) {
                odr = Robolectric.buildService(ODRService.class, intent).create();
            }
            odr.withIntent(intent).startCommand(0, ++startId);
            delivered++;
        }
        return delivered;
    }

    /** Waits until {@code condition} holds, delivering service starts meanwhile; false on timeout. */
    public boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            deliverServiceStarts();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** Rows in the offline report queue (skynetreport.db). */
    public long queuedReports() {
        File file = app.getDatabasePath("skynetreport.db");
        if (!file.exists()) {
            return 0;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "report_data_table");
        } finally {
            db.close();
        }
    }

    /** The records that reached the stand-in collector and carry {@code marker} in some column. */
    public static List<String[]> recordsWith(String marker) {
        List<String[]> found = new ArrayList<>();
        for (String[] record : DlogRoutes.records()) {
            if (Arrays.asList(record).contains(marker)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first collected record with {@code marker} and the given method, or null. */
    public static String[] recordOf(String marker, String method) {
        for (String[] record : recordsWith(marker)) {
            if (record[0].equals(method)) {
                return record;
            }
        }
        return null;
    }

    private static void forgetStaticState() throws Exception {
        set(CalbeDexV2API.class, "mInitSuccess", false);
        set(CalbeDexV2API.class, "mApplicationContext", null);
        for (String bean : new String[]{"commonParamBean", "terminalBean", "sdkParamBean", "gameInfoBean", "userParamBean"}) {
            set(InitParamHandler.class, bean, null);
        }
        set(ODRAPI.class, "mContext", null);
        set(IReportHandler.class, "mReportDb", null);
        set(IReportHandler.class, "mContext", null);

        OnlineTimeUtil online = OnlineTimeUtil.singleInstance;
        if (online != null) {
            ScheduledExecutorService beats = (ScheduledExecutorService) get(online, "service");
            if (beats != null) {
                beats.shutdownNow();
            }
            OnlineTimeUtil.singleInstance = null;
        }

        Timer refresh = (Timer) get(LogoutDataHandler.class, "timer");
        if (refresh != null) {
            refresh.cancel();
        }
        set(LogoutDataHandler.class, "timer", null);
        set(LogoutDataHandler.class, "timerTask", null);
        set(LogoutDataHandler.class, "taskIsStart", false);
        set(LogoutDataHandler.class, "realOntime", 0L);

        Timer batch = (Timer) get(HttpClientRequest.class, "timer");
        if (batch != null) {
            batch.cancel();
        }
        set(HttpClientRequest.class, "timer", null);
        set(HttpClientRequest.class, "timerTask", null);
        set(HttpClientRequest.class, "taskIsStart", false);
        set(HttpClientRequest.class, "count", 0);
        set(HttpClientRequest.class, "failureCount", 0);
        ((List<?>) get(HttpClientRequest.class, "dataList")).clear();

        if ((Boolean) get(DefaultExceptionHandler.class, "sHasInited")) {
            // take dlog's crash handler out again, unless another one was put in front of it since
            if (Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(
                        (Thread.UncaughtExceptionHandler) get(DefaultExceptionHandler.class, "mPrevHandler"));
            }
            set(DefaultExceptionHandler.class, "sHasInited", false);
        }
    }

    private static Object get(Object target, String name) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
