/*
 * Installs hotfix plugin archives and starts them. installNewestPlugin compares the version codes
 * of three candidates: a downloaded file, a copy bundled as an asset, and the copy in the repo
 * directory. Whichever is strictly newest is copied into the repo. If it is forced, the process is
 * killed so that KillSelfService can relaunch the app. loadOrCreatePlugin puts this together with
 * the PluginStore records and inserts a record when none exists. initializePlugin then loads a
 * class through the plugin's class loader and calls its getInstance and initialize methods by
 * reflection. Version codes read as 0 stand for a missing or unreadable archive throughout.
 */
package com.telrino.hotfix.install;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telrino.hotfix.db.PluginStore;
import com.telrino.hotfix.model.PluginBean;
import com.telrino.hotfix.security.PluginVerifier;
import com.telrino.hotfix.loader.HotfixDelegate;
import com.telrino.hotfix.service.KillSelfService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class PluginInstaller {

    static int attempts = 0;

    /**
     * Prepares the download, database and plugin directories, then blocks the calling thread for
     * five seconds before broadcasting. An interrupt during the sleep is caught, and no broadcast
     * is sent.
     */
    public static void sendAddAppBroadcastDelayed(Context aCtx, String AppName, String aAppId, String aAppVersion, String aAppBuildNumber) {
        StoragePaths.downloadDir();
        StoragePaths.databaseDir();
        FileUtils.prepareDirectory(null, aCtx);
        try {
            Thread.sleep(5000);
            Intent service = new Intent();
            service.setAction("com.telrino.hotfix.add_app_id.action");
            service.putExtra("APP_ID", aAppId);
            // The package name goes in under PACKAGE_NAME, and the build number under CHANNEL.
            service.putExtra("PACKAGE_NAME", AppName);
            service.putExtra("VERSION", aAppVersion);
            service.putExtra("CHANNEL", aAppBuildNumber);
            aCtx.sendBroadcast(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void sendAddAppBroadcast(Context aCtx, String AppName, String aAppId, String aAppVersion, String aAppBuildNumber) {
        Intent service = new Intent();
        service.setAction("com.telrino.hotfix.add_app_id.action");
        service.putExtra("APP_ID", aAppId);
        service.putExtra("PACKAGE_NAME", AppName);
        service.putExtra("VERSION", aAppVersion);
        service.putExtra("CHANNEL", aAppBuildNumber);
        aCtx.sendBroadcast(service);
    }

    /**
     * Checks at most 30 running services and compares full class names exactly.
     */
    private static boolean isServiceRunning(Context ctx, String serviceName) {
        ActivityManager localActivityManager = (ActivityManager) ctx.getSystemService("activity");
        ArrayList<ActivityManager.RunningServiceInfo> localList = (ArrayList<ActivityManager.RunningServiceInfo>) localActivityManager.getRunningServices(30);
        for (int i = 0; i < localList.size(); i++) {
            String sName = localList.get(i).service.getClassName().toString();
            if (sName.equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the package manager cannot parse the file, including when it does not
     * exist.
     */
    private static String getArchivePackageName(Context ctx, String apkPath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.packageName;
        }
        return null;
    }

    /**
     * Returns 0 for a missing or unparseable archive, so that file never wins the version
     * comparison in installNewestPlugin.
     */
    private static int getArchiveVersionCode(Context ctx, String apkPath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.versionCode;
        }
        return 0;
    }

    /**
     * Verifies with this app's signing SHA-1. A null verify result fails unboxing, which is caught
     * like any other exception and reported as false.
     */
    private static boolean verifyPatch(Context ctx, String apkPath, String patchPath) {
        PluginVerifier verifier = new PluginVerifier(ctx);
        try {
            String sha1 = AppSignature.getSha1(ctx);
            Boolean verifyResult = verifier.verify(apkPath, sha1, patchPath);
            return verifyResult;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean checkPatch(Context ctx, String apkPath, String sign) {
        PluginVerifier verifier = new PluginVerifier(ctx);
        try {
            String sha1 = AppSignature.getSha1(ctx);
            return verifier.check(apkPath, sha1, sign);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * commit writes synchronously. A failure is only logged, never reported to the caller.
     */
    private static void saveStringPreference(Context ctx, String filename, String key, String value) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences(filename, ctx.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            editor.commit();
            HotfixLog.info("hotfix", "存入成功-------------------");
        } catch (Exception e) {
            HotfixLog.info("hotfix", "存入失败-------------------");
            return;
        }
    }

    /**
     * getInstance is a static method taking a Context, so the receiver passed to invoke is
     * ignored. getDeclaredMethod finds only an initialize declared on the instance's own class,
     * not an inherited one, and setAccessible lets it be private. Errors are swallowed, and the
     * stack is printed only while HotfixLog is enabled.
     */
    public static void initializePlugin(Context ctx, PluginBean pluginBean, String pluginClass) {
        try {
            Class<?> clz = HotfixDelegate.getClassLoader(pluginBean).loadClass(pluginClass);
            Method getInstance = clz.getMethod("getInstance", new Class[]{Context.class});
            Object plugin = getInstance.invoke(clz, new Object[]{ctx});
            Method initialize = plugin.getClass().getDeclaredMethod("initialize", new Class[]{});
            initialize.setAccessible(true);
            initialize.invoke(plugin, new Object[]{});
        } catch (Exception e) {
            if (HotfixLog.isEnabled())
                e.printStackTrace();
        }
    }

    public static void installNewestPlugin(Context aCtx, String apkName, int app_id, String PName, int plugin_type, int force_update)
            throws IOException {
        Log.d("hotfix", "apkName=" + apkName + ",app_id=" + app_id + ",pluginName=" + PName + ",type=" + plugin_type + ",force_update=" + force_update);

        boolean isNewerVersion = false;
        // The bundled asset is copied into the per-app plugin directory only the first time, so
        // later calls reuse that copy.
        File inPath = new File(StoragePaths.pluginDir("" + app_id) + PName);
        if (!inPath.exists()) {
            FileUtils.copyAsset(aCtx, PName, inPath.getAbsolutePath());
        }
        File downloadSignJarFile = new File(StoragePaths.downloadDir() + apkName);
        File outPath = new File(StoragePaths.repoDir(aCtx) + PName);

        // Each missing or unreadable file reads as version 0.
        int downloadSignJarVersion = getArchiveVersionCode(aCtx, downloadSignJarFile.getAbsolutePath());

        int outVersion = getArchiveVersionCode(aCtx, outPath.getAbsolutePath());
        int inVersion = getArchiveVersionCode(aCtx, inPath.getAbsolutePath());

        // 比较下载目录、插件目录与 repo 目录中 jar 包的版本号，版本号最大的替换 repo 中的插件。
        if (downloadSignJarVersion > outVersion && downloadSignJarVersion > inVersion) {
            FileUtils.copyFile(downloadSignJarFile.getAbsolutePath(), StoragePaths.repoDir(aCtx) + PName);
            isNewerVersion = true;
        } else if (inVersion > outVersion && inVersion > downloadSignJarVersion) {
            FileUtils.copyFile(inPath.getAbsolutePath(), StoragePaths.repoDir(aCtx) + PName);
            isNewerVersion = true;
        }


        // Restarts only when a copy actually happened. The service gets a 2000 ms delay and the
        // package name, then this process ends, so nothing after killProcess runs.
        if (force_update > 0 && isNewerVersion) {
            HotfixLog.error("hotfix", "强制更新,重启app");
            Intent it = new Intent(aCtx, KillSelfService.class);
            it.putExtra("PackageName", aCtx.getPackageName());
            it.putExtra("Delayed", 2000L);
            aCtx.startService(it);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Starts KillSelfService with the package name and a fixed 2000 ms delay, then kills this
     * process.
     */
    private static void restartApp(Context aCtx, long aDelay) {
        Intent it = new Intent(aCtx, KillSelfService.class);
        it.putExtra("PackageName", aCtx.getPackageName());
        it.putExtra("Delayed", 2000L);
        aCtx.startService(it);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Finds the stored record through the app id from the manifest meta-data "ids_appid" (0 if
     * absent) together with apkName. It brings the repo copy up to date, then returns that record
     * or a newly inserted one. It throws FileNotFoundException when apkName is null or empty, or
     * when no valid archive is left in the repo.
     */
    private static PluginBean loadOrCreatePlugin(Context aCtx, String pluginName, int app_id, String PName, int plugin_type, String apkName)
            throws PackageManager.NameNotFoundException, IOException {
        PluginBean lpInfo;
        PackageManager packageManager = aCtx.getPackageManager();
        Bundle appInfo = packageManager.getApplicationInfo(aCtx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String _app_id = "" + appInfo.getInt("ids_appid", 0);

        lpInfo = PluginStore.getInstance(aCtx).getDao().find(_app_id, apkName);
        if (lpInfo != null) {
            // A record missing its apk or plugin name is deleted and treated as absent, so a fresh
            // record is inserted below.
            if (TextUtils.isEmpty(lpInfo.getApkName()) || TextUtils.isEmpty(lpInfo.getPluginName())) {
                PluginStore.getInstance(aCtx).getDao().delete(lpInfo);
                lpInfo = null;
                installNewestPlugin(aCtx, pluginName, app_id, PName, plugin_type, 0);
            } else {
                // For a valid record, the download file name comes from the record instead of the
                // pluginName argument.
                installNewestPlugin(aCtx, lpInfo.getApkName(), app_id, PName, plugin_type, 0);
            }
        } else {
            installNewestPlugin(aCtx, pluginName, app_id, PName, plugin_type, 0);

        }
        int version = getArchiveVersionCode(aCtx, StoragePaths.repoDir(aCtx) + PName);
        Log.d("hotfix", "pkg==null?" + (apkName == null) + "," + "pkg.equals('')？" + "".equals(apkName) + "," + "version <= 0？"
                + (version <= 0) + ",version=" + version);
        if (apkName == null || apkName.equals("") || version <= 0) {
            throw new FileNotFoundException();
        }

        if (lpInfo == null) {
            // The new record stores app_id from the argument, not the meta-data id used for the
            // lookup. It stores apkName as the package name and pluginName as both the apk name
            // and the file name.
            lpInfo = new PluginBean();
            lpInfo.setAppId(app_id);
            lpInfo.setPackageName(apkName);
            lpInfo.setApkName(pluginName);
            lpInfo.setVersionCode(version);
            lpInfo.setFileName(pluginName);
            lpInfo.setType(plugin_type);

            String signature = FileUtils.computeSignature(pluginName);
            lpInfo.setSignature(signature);
            PluginStore.getInstance(aCtx).getDao().insert(lpInfo);
        }

        return lpInfo;
    }

    /**
     * Reads the repo copy named by the record's plugin name. It returns 0 when that file is
     * missing, unparseable, or the path cannot be built.
     */
    public static int getInstalledVersion(Context ctx, PluginBean pluginBean) {
        try {

            String fname = StoragePaths.repoDir(ctx) + pluginBean.getPluginName();
            File installedPath = new File(fname);
            int versionCode = getArchiveVersionCode(ctx, installedPath.getAbsolutePath());
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the record's apk name inside the download directory, the same file installNewestPlugin
     * compares against the repo copy.
     */
    public static int getDownloadedVersion(Context ctx, PluginBean pluginBean) {
        try {

            String fname = StoragePaths.downloadDir() + pluginBean.getApkName();
            File downloadedPath = new File(fname);
            return getArchiveVersionCode(ctx, downloadedPath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
