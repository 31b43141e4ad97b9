package com.zenvidex.library.nuuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.zenvidex.library.nuuid.helper.DevicesUtil;
import com.zenvidex.library.nuuid.permission.PermissionInitManager;
import com.zenvidex.library.nuuid.permission.request.PermissionManager;
import com.zenvidex.library.nuuid.wrapper.UuidWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UuidGetManagerTest {

    private static final String GAME_ID = "G100";
    private static final String ANDROID_ID = "5f3c9a7e21b04d86";

    private Application app;
    private Activity activity;

    /** What the login/init code hands back to its caller. */
    private static class Result implements UuidCallback {
        String uuid;
        String failed;

        @Override
        public void onSuccess(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public void onFailed(String message) {
            failed = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The device id the way the SDK asks for it (InitHelper.initUdid, UnifyLoginApi.login, NuuidUtils). */
    private Result inject(boolean applyPermission) {
        Result result = new Result();
        UuidGetManager.getInstance()
                .build()
                .gameId(GAME_ID)
                .accessToken("token-1")
                .applyPermission(applyPermission)
                .uuidCallBack(result)
                .inject(activity);
        return result;
    }

    private Result await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.uuid == null && result.failed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNull(result.failed);
        assertNotNull("no device id within 10 s", result.uuid);
        return result;
    }

    /** A new process: the singletons are gone and UuidWrapper's class init has run again. */
    private void newProcess() throws Exception {
        setStatic(UuidGetManager.class, "mUuidGetTaskWrapper", null);
        setStatic(PermissionInitManager.class, "mPermissionInitManager", null);
        setStatic(PermissionManager.class, "mPermissionManager", null);
        setStatic(UuidWrapper.class, "secureFilePath", legacyFile().getPath());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The user allows storage: the platform grants READ together with the declared WRITE. */
    private void grantStorage() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        int n = info.requestedPermissions.length;
        info.requestedPermissions = Arrays.copyOf(info.requestedPermissions, n + 1);
        info.requestedPermissions[n] = Manifest.permission.READ_EXTERNAL_STORAGE;
        info.requestedPermissionsFlags = Arrays.copyOf(info.requestedPermissionsFlags, n + 1);
        info.requestedPermissionsFlags[n] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
    }

    private void answerPermission(int grantResult) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("storage permission was not asked for", request);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // MainActivity -> IdsZenvidex -> UnifyLoginPlugin -> UnifyLoginApi hands the answer on like this
        UuidGetManager.getInstance().onRequestPermissionsResult(activity, request.requestCode,
                request.requestedPermissions, new int[]{grantResult});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File cardFile() {
        return new File(Environment.getExternalStorageDirectory(), ".IdsZenvidex/" + GAME_ID + ".bat");
    }

    private File legacyFile() {
        return new File(Environment.getExternalStorageDirectory(), ".skynet/securenew.bat");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void clearAppData() {
        app.getSharedPreferences("dgc_basic_config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void clickButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void givesTheSameDeviceIdAgainAndAfterReinstall() throws Exception {
        // first run: the storage permission is asked for, the user allows it
        Result first = inject(true);
        grantStorage();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        String id = await(first).uuid;
        assertEquals(ANDROID_ID, DevicesUtil.decode(id));
        assertEquals(id, read(cardFile()));

        // second time in the same process
        assertEquals(id, await(inject(true)).uuid);

        // app data cleared (reinstall), new process, even the ANDROID_ID changed: the id on the card comes back
        clearAppData();
        newProcess();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000aaaa1111bbbb");
        assertEquals(id, await(inject(true)).uuid);
    }

    @Test
    public void storedIdsWinInOrderPrefsThenCardThenLegacyFileThenDevice() throws Exception {
        grantStorage();
        app.getSharedPreferences("dgc_basic_config", Context.MODE_PRIVATE).edit().putString("first_udid", "prefs-id").commit();
        write(cardFile(), "card-id");
        write(legacyFile(), "legacy-id");
        assertEquals("prefs-id", await(inject(false)).uuid);
        assertEquals("the winner is written back to the card", "prefs-id", read(cardFile()));

        clearAppData();
        write(cardFile(), "card-id");
        assertEquals("card-id", await(inject(false)).uuid);

        clearAppData();
        assertTrue(cardFile().delete());
        assertEquals("legacy-id", await(inject(false)).uuid);
        assertEquals("legacy-id", read(cardFile()));

        clearAppData();
        assertTrue(cardFile().delete());
        assertTrue(legacyFile().delete());
        assertEquals(ANDROID_ID, DevicesUtil.decode(await(inject(false)).uuid));
    }

    @Test
    public void deniedStorageStillGivesAnIdButKeepsItOffTheCard() throws Exception {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Result result = inject(true);
        answerPermission(PackageManager.PERMISSION_DENIED);
        // the explaining dialog; the user ignores it
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("立即授权", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickButton(DialogInterface.BUTTON_NEGATIVE);

        String id = await(result).uuid;
        assertEquals(ANDROID_ID, DevicesUtil.decode(id));
        assertFalse(cardFile().exists());
        // kept in the app's own data only
        assertEquals(id, await(inject(true)).uuid);
    }

    @Test
    public void deniedForGoodSendsToSettingsAndAsksAgainOnceOnReturn() throws Exception {
        Result result = inject(true);
        answerPermission(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickButton(DialogInterface.BUTTON_POSITIVE);

        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertNull(result.uuid);

        // the user allowed storage in the settings; UnifyLoginApi's onResume asks again, once
        grantStorage();
        assertTrue(UuidGetManager.getInstance().isinject(activity));
        assertFalse(UuidGetManager.getInstance().isinject(activity));
        String id = await(inject(false)).uuid;
        assertEquals(id, read(cardFile()));
    }

    @Test
    public void scopedStorageAsksNothingAndKeepsTheIdInTheAppFolder() throws Exception {
        // target SDK >= Q on Android >= Q without legacy storage
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.targetSdkVersion = 35;
        write(legacyFile(), "legacy-id");

        String id = await(inject(true)).uuid;
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("the legacy file on the card is not read", ANDROID_ID, DevicesUtil.decode(id));
        assertEquals(id, read(new File(app.getExternalFilesDir(""), ".IdsZenvidex/" + GAME_ID + ".bat")));
        assertFalse(cardFile().exists());
    }
}
