package com.telrino.hotfix.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.telrino.hotfix.model.PluginBean;
import com.telrino.hotfix.service.KillSelfService;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * The installer reads each candidate's versionCode with PackageManager.getPackageArchiveInfo, which
 * Robolectric runs for real: the plugin packages here are real (unsigned) APKs that the test builds
 * with aapt, the same tool the build uses for the app's resources. Robolectric keeps a parsed archive
 * by its path for the whole run (a device parses it anew), so no test rewrites a file that was
 * already read; each download has its own name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInstallerTest {

    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application ctx;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowProcess.clearKilledProcesses();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void installNewestPluginInstallsTheDownloadedPackage() throws Exception {
        File downloaded = plugin(StoragePaths.downloadDir() + "pay_plugin_3.apk", "com.telrino.plugin.pay", 3);

        PluginInstaller.installNewestPlugin(ctx, "pay_plugin_3.apk", 1001, "pay_plugin.apk", 1, 0);

        File installed = new File(StoragePaths.repoDir(ctx) + "pay_plugin.apk");
        assertArrayEquals(Files.readAllBytes(downloaded.toPath()), Files.readAllBytes(installed.toPath()));
        PluginBean bean = new PluginBean();
        bean.setApkName("pay_plugin_3.apk");
        bean.setFileName("pay_plugin.apk");
        assertEquals(3, PluginInstaller.getInstalledVersion(ctx, bean));
        assertEquals(3, PluginInstaller.getDownloadedVersion(ctx, bean));
        // not a forced update: the app keeps running
        assertNull(shadowOf(ctx).getNextStartedService());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theNewestOfDownloadPluginDirAndRepoWins() throws Exception {
        String repo = StoragePaths.repoDir(ctx) + "core.apk";
        plugin(StoragePaths.downloadDir() + "core_2.apk", "com.telrino.plugin.core", 2);
        File bundled = plugin(StoragePaths.pluginDir("7") + "core.apk", "com.telrino.plugin.core", 5);
        plugin(repo, "com.telrino.plugin.core", 3);

        // the copy in the plugin dir is the newest: it replaces the installed v3
        PluginInstaller.installNewestPlugin(ctx, "core_2.apk", 7, "core.apk", 1, 0);

        assertArrayEquals(Files.readAllBytes(bundled.toPath()), Files.readAllBytes(new File(repo).toPath()));
    }

    @Test
    public void anOlderOrEquallyNewDownloadNeverReplacesTheInstalledPlugin() throws Exception {
        File installed = plugin(StoragePaths.repoDir(ctx) + "core.apk", "com.telrino.plugin.core", 5);
        byte[] before = Files.readAllBytes(installed.toPath());
        plugin(StoragePaths.downloadDir() + "core_4.apk", "com.telrino.plugin.older", 4);
        plugin(StoragePaths.downloadDir() + "core_5.apk", "com.telrino.plugin.same", 5);

        PluginInstaller.installNewestPlugin(ctx, "core_4.apk", 7, "core.apk", 1, 1);
        PluginInstaller.installNewestPlugin(ctx, "core_5.apk", 7, "core.apk", 1, 1);

        assertArrayEquals(before, Files.readAllBytes(installed.toPath()));
        assertNull(shadowOf(ctx).getNextStartedService());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aForcedUpdateOfANewerPluginRestartsTheApp() throws Exception {
        plugin(StoragePaths.downloadDir() + "core_2.apk", "com.telrino.plugin.core", 2);

        PluginInstaller.installNewestPlugin(ctx, "core_2.apk", 7, "core.apk", 1, 1);

        Intent restart = shadowOf(ctx).getNextStartedService();
        assertNotNull(restart);
        assertEquals(KillSelfService.class.getName(), restart.getComponent().getClassName());
        assertEquals(ctx.getPackageName(), restart.getStringExtra("PackageName"));
        assertEquals(2000L, restart.getLongExtra("Delayed", 0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the restart service brings the app's launcher activity back once the delay is over
        Robolectric.buildService(KillSelfService.class, restart).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(ctx).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent launched = shadowOf(ctx).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()).getComponent(),
                launched.getComponent());
    }

    /** Builds a plugin APK (manifest only) with aapt at the given path. */
    private File plugin(String path, String packageName, int versionCode) throws Exception {
        File dir = tmp.newFolder();
        File manifest = new File(dir, "AndroidManifest.xml");
        FileWriter w = new FileWriter(manifest);
        w.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName
                + "\" android:versionCode=\"" + versionCode + "\"><application/></manifest>");
        w.close();
        File built = new File(dir, "plugin.apk");
        java.lang.Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", FRAMEWORK_RES, "-F", built.getPath()).redirectErrorStream(true).start();
        String out = new String(aapt.getInputStream().readAllBytes());
        assertEquals("aapt: " + out, 0, aapt.waitFor());
        File apk = new File(path);
        Files.copy(built.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return apk;
    }
}
