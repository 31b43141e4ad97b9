/*
 * Builds the directory paths used for caches, downloads, plugins and marker folders, all rooted on
 * external storage except repoDir, which lives under the app's internal files directory. Most
 * getters append a fixed suffix to the external storage root. Before returning the string, they
 * call ensureDir to create the directory, or, for the marker paths, only its parent. Storage-size
 * queries use a single StatFs created when the class loads, and deleteRecursively removes a whole
 * tree.
 */
package com.telrino.hotfix.install;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储路径管理类
 * SDCard文件夹架构，封装对SDcard的基本操作
 *
 */
public final class StoragePaths {

    public static final String MEMORY_CARD_MISSING = "Please insert the memory card";

    /**
     * Created once at class load for the external storage root; the size methods read from this
     * same instance and never create a new one.
     */
    private static StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

    private static String getRootPath() {
        File path = Environment.getRootDirectory();
        return path.getAbsolutePath();
    }

    /**
     * 判断外部存储是否挂载
     */
    public static boolean isExternalStorageMounted() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * SDCARD总大小
     */
    private static long totalStorageBytes() {

        // Casting to long before multiplying prevents int overflow: 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000, which is above Integer.MAX_VALUE.
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    /**
     * 可用空间
     */
    private static long availableStorageBytes() {

        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    /**
     * 获取外部存储路径
     */
    private static String getExternalPath() {

        // Returns null when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            return path.getPath();
        } else {
            return null;
        }
    }

    private static File externalFile(String filePath) {

        // A null or empty path and an unmounted card both yield null; otherwise a File is built
        // for the path without touching the disk.
        if ((filePath == null) || ("".equals(filePath))) {
            return null;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        return new File(filePath);
    }

    /**
     * 图片缓存路径
     */
    public static String imageCacheDir() {

        String imageCachePath = StoragePaths.getExternalPath() + "/.hotfix/image_cache";
        ensureDir(imageCachePath, false);

        return imageCachePath;
    }

    private static String audioCacheDir() {

        String imageCachePath = StoragePaths.getExternalPath() + "/.hotfix/audio_cache";
        ensureDir(imageCachePath, false);

        return imageCachePath;
    }

    public static String databaseDir() {

        // The trailing slash stays in the returned string; File drops it when it builds the
        // directory path.
        String databasePath = StoragePaths.getExternalPath() + "/.hotfix/database/";
        ensureDir(databasePath, false);
        return databasePath;
    }

    public static String skynetBackDir() {

        String skynetPath = StoragePaths.getExternalPath() + "/.skynet/v2/back_d/100";
        // Passing true creates only .skynet/v2/back_d; the final 100 folder is not created, and
        // its existence is exactly what HotfixLog.isEnabled tests.
        ensureDir(skynetPath, true);

        return skynetPath;
    }

    public static String pushBackDir() {

        String skynetPathPush = StoragePaths.getExternalPath() + "/.skynet/v2/back_d_push/200";

        File f = new File(skynetPathPush);
        // Same parent-only creation as ensureDir with isParent true, so the 200 folder itself must
        // already exist for HotfixLog.isPushFileExists to report true.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        return skynetPathPush;
    }

    /**
     * 下载文件路径
     */
    public static String downloadDir() {

        String downloadPath = StoragePaths.getExternalPath() + "/.hotfix/download/";
        ensureDir(downloadPath, false);
        return downloadPath;
    }

    /**
     * 插件目录
     *
     * @param pluginTag 插件标识
     */
    public static String pluginDir(String pluginTag) {

        String downloadPath = StoragePaths.getExternalPath() + "/.hotfix/plugins/" + pluginTag + "/";
        ensureDir(downloadPath, false);
        return downloadPath;
    }

    /**
     * With isParent true, only the parent chain is created, for paths whose last component acts as
     * a marker; otherwise the full path is created. The results of mkdirs are not checked.
     */
    private static void ensureDir(String path, boolean isParent) {
        File dir = new File(path);
        if (isParent) {
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
        } else {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    private static boolean deleteDir(String path) {
        return StoragePaths.deleteRecursively(new File(path));
    }

    /**
     * Depth-first, because File.delete fails on a non-empty directory, so children go before their
     * directory. The first failure stops the walk and returns false, leaving the remaining entries
     * in place.
     */
    private static boolean deleteRecursively(File file) {
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                if (!deleteRecursively(f)) {
                    return false;
                }
            } else if (!f.delete()) {
                return false;
            }
        }
        return file.delete();
    }

    private static String hotfixRootDir() {

        return StoragePaths.getExternalPath() + "/.hotfix/";
    }

    /**
     * Uses the app's internal files directory, so it does not depend on external storage being
     * mounted.
     */
    public static String repoDir(Context context) {

        String repoPath = context.getFilesDir() + "/repo/";
        ensureDir(repoPath, false);
        return repoPath;
    }

    /**
     * Creates the parent chain whatever the value of isParent, and returns the path unchanged.
     */
    private static String ensureParentDir(String path, boolean isParent) {
        File dir = new File(path);
        if (!dir.getParentFile().exists()) {
            dir.getParentFile().mkdirs();
        }
        return path;
    }

    private static void clearHotfixDir() {

        // Removes the whole .hotfix tree, which covers the image, audio, database, download and
        // plugin folders built above.
        String imageCachePath = StoragePaths.getExternalPath() + "/.hotfix/";
        StoragePaths.deleteRecursively(new File(imageCachePath));
    }
}
