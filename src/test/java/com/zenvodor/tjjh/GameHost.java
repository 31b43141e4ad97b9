package com.zenvodor.tjjh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.ixlavik.zenvidex.api.IdsZenvidex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Runs the game app in Robolectric the way a phone does: starts the stand-in server, launches MainActivity
 * (under the manifest's DemoApplication) through its lifecycle, and plays the JS side of the Egret bridge.
 * The app keeps its game cache under /sdcard/; here the device's /sdcard is a folder of the caller's.
 */
public final class GameHost {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final StubServer server;
    /** What the app asked other apps to do (WeChat, QQ, Alipay, the browser), oldest first. */
    public final List<Intent> toOtherApps = new ArrayList<>();
    /** The app's own activities started by {@link #launchStarted()}, oldest first. */
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answeredRequest;

    private GameHost(File sdcard, boolean grantPermissions) {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            // what the player grants in the permission dialog
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        }
        // installed on a phone, the app is signed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c3")};
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        String root = new File(sdcard, "gamecache").getAbsolutePath() + "/";
        activity.fullPreloadPath = root + activity.fullPreloadPath.substring(activity.preloadPath.length());
        activity.preloadPath = root;
    }

    /** Launches MainActivity (create, start, resume, visible) with the permissions granted. */
    public static GameHost launch(File sdcard) {
        GameHost host = new GameHost(sdcard, true);
        host.controller.setup();
        host.idle();
        host.allowPermissionRequest();
        return host;
    }

    /**
     * The player allows the runtime permissions the app asked for last (the device id asks for storage; as on a
     * phone, READ comes with the declared WRITE). False when nothing is asked.
     */
    public boolean allowPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        List<String> allowed = new ArrayList<>(Arrays.asList(request.requestedPermissions));
        if (allowed.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            allowed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        for (String permission : allowed) {
            int i = Arrays.asList(info.requestedPermissions).indexOf(permission);
            if (i < 0) {
                i = info.requestedPermissions.length;
                info.requestedPermissions = Arrays.copyOf(info.requestedPermissions, i + 1);
                info.requestedPermissions[i] = permission;
                info.requestedPermissionsFlags = Arrays.copyOf(info.requestedPermissionsFlags, i + 1);
            }
            info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
        }
        shadowOf(activity.getApplication()).grantPermissions(allowed.toArray(new String[0]));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return true;
    }

    /** Builds MainActivity without granting the app's permissions and without starting it. */
    public static GameHost build(File sdcard) {
        return new GameHost(sdcard, false);
    }

    /** Runs what is due on the main thread. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the SDK's api thread, the main thread (its clock runs on, so delayed work comes due) and the requests to
     * the stand-in server finish what the step started: until nothing new happened for a while.
     */
    public void settle() throws InterruptedException {
        int quiet = 0;
        int seen = -1;
        for (int i = 0; i < 100 && quiet < 5; i++) {
            idle();
            if (IdsZenvidex.sApiHandler != null) {
                CountDownLatch done = new CountDownLatch(1);
                IdsZenvidex.sApiHandler.post(done::countDown);
                done.await(5, TimeUnit.SECONDS);
            }
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            int now = StubServer.start().requests("/").size() + sent().size() + ShadowDialog.getShownDialogs().size()
                    + ShadowToast.shownToastCount();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        idle();
    }

    /** The game's JS sends {@code message} under {@code name}; false when native has no handler for it. */
    public boolean js(String name, String message) {
        boolean handled = activity.nativeAndroid.callNative(name, message);
        idle();
        return handled;
    }

    /** What native sent to JS so far, each {name, message}. */
    public List<String[]> sent() {
        return activity.nativeAndroid.sentToJs();
    }

    /** Waits (running the main thread meanwhile) for the first message to JS under {@code name} at or after {@code from}. */
    public String[] awaitSent(String name, int from, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            List<String[]> sent = sent();
            for (int i = from; i < sent.size(); i++) {
                if (sent.get(i)[0].equals(name)) {
                    return sent.get(i);
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts (create, start, resume, visible) the next of the app's own activities the app asked to start, or
     * null (intents for other apps are passed over, into toOtherApps).
     */
    public ActivityController<? extends Activity> launchStarted() throws ClassNotFoundException {
        Intent intent;
        while (true) {
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                return null;
            }
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                break;
            }
            toOtherApps.add(intent);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> launched = Robolectric.buildActivity(cls, intent).setup();
        started.add(launched);
        idle();
        return launched;
    }

    /** The id of the view resource named {@code name}. */
    public int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Whether the app logged {@code message} under {@code tag}. */
    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog shown last (null if none). */
    public static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    /** Title and message of a dialog, as the player reads them. */
    public static String describe(AlertDialog dialog) {
        ShadowAlertDialog shadow = shadowOf(dialog);
        StringBuilder text = new StringBuilder();
        text.append(shadow.getTitle()).append(": ").append(shadow.getMessage() == null ? "" : shadow.getMessage());
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int which : buttons) {
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == android.view.View.VISIBLE) {
                text.append(" [").append(dialog.getButton(which).getText()).append("]");
            }
        }
        return text.toString();
    }

    /**
     * The app restarts itself with System.exit(0) (after a hot update, or a changed player). Installed, this
     * turns that exit into a SecurityException in the exiting thread and keeps its status, so the JVM of the
     * host goes on.
     */
    public static final class ExitTrap extends SecurityManager {
        public volatile Integer status;
        public volatile String thread;

        @SuppressWarnings("removal")
        public static ExitTrap install() {
            ExitTrap trap = new ExitTrap();
            System.setSecurityManager(trap);
            return trap;
        }

        @SuppressWarnings("removal")
        public void remove() {
            System.setSecurityManager(null);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.thread = Thread.currentThread().getName();
            this.status = status;
            throw new SecurityException("System.exit(" + status + ") of the app");
        }

        /** Waits (running the main thread meanwhile) until the app called System.exit. */
        public boolean await(GameHost host, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (status == null && System.currentTimeMillis() < end) {
                host.idle();
                Thread.sleep(20);
            }
            return status != null;
        }
    }
}
