package com.telrino.hotfix.loader;

import android.app.Application;
import android.content.Context;

import com.telrino.hotfix.install.StoragePaths;
import com.telrino.hotfix.model.PluginBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * 插件类加载：以 repo 目录中安装的插件文件为 dex 路径的 DexClassLoader，
 * 同一文件（未被重新安装前）复用同一个加载器。
 */
public final class HotfixDelegate {

    private static final Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();
    private static final Map<String, Long> loadedStamps = new HashMap<String, Long>();

    public static synchronized ClassLoader getClassLoader(PluginBean pluginBean) throws FileNotFoundException {
        Context app = currentApplication();
        File apk = new File(StoragePaths.repoDir(app) + pluginBean.getPluginName());
        if (!apk.isFile()) {
            throw new FileNotFoundException(apk.getAbsolutePath());
        }
        String path = apk.getAbsolutePath();
        ClassLoader loader = loaders.get(path);
        Long stamp = loadedStamps.get(path);
        if (loader == null || stamp == null || stamp != apk.lastModified()) {
            File optimizedDir = app.getDir("hotfix_dex", Context.MODE_PRIVATE);
            loader = new DexClassLoader(path, optimizedDir.getAbsolutePath(), null, HotfixDelegate.class.getClassLoader());
            loaders.put(path, loader);
            loadedStamps.put(path, apk.lastModified());
        }
        return loader;
    }

    // 调用方只传入插件记录，应用上下文取自当前进程的 Application
    private static Context currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Application app = (Application) at.getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Exception e) {
        }
        throw new IllegalStateException("no Application in this process");
    }
}
