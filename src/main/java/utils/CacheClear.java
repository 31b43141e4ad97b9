package utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据
 */
public class CacheClear {

    /**
     * 清除本应用的内部缓存、外部缓存、数据库和files目录，保留SharedPreference
     */
    public static void cleanApplicationDataNoSP(Context context) {
        cleanDirectory(context.getCacheDir());
        cleanDirectory(context.getExternalCacheDir());
        File databases = context.getDatabasePath("x").getParentFile();
        cleanDirectory(databases);
        cleanDirectory(context.getFilesDir());
    }

    //删除目录中的内容，目录本身保留
    private static void cleanDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            DeletFile.delete(child.getAbsolutePath());
        }
    }
}
