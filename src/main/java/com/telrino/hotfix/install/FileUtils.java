package com.telrino.hotfix.install;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 插件文件操作：目录准备、assets 拷贝、文件拷贝、文件签名（摘要）
 */
public final class FileUtils {

    /**
     * 确保目录存在；path 为 null 时准备本应用的插件 repo 目录
     */
    public static String prepareDirectory(String path, Context ctx) {
        String dir = path == null ? StoragePaths.repoDir(ctx) : path;
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    /**
     * 把 assets 中的文件拷贝到 dest；assets 中没有该文件时返回 false，不留下文件
     */
    public static boolean copyAsset(Context ctx, String assetName, String dest) throws IOException {
        InputStream in;
        try {
            in = ctx.getAssets().open(assetName);
        } catch (FileNotFoundException e) {
            HotfixLog.info("hotfix", "assets 中没有 " + assetName);
            return false;
        }
        try {
            writeFile(in, dest);
        } finally {
            in.close();
        }
        return true;
    }

    public static void copyFile(String src, String dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            writeFile(in, dest);
        } finally {
            in.close();
        }
    }

    /**
     * 文件内容的 MD5（十六进制）。相对的文件名按下载目录中的文件计算；文件不可读时返回 null
     */
    public static String computeSignature(String file) {
        if (file == null) {
            return null;
        }
        File f = new File(file);
        if (!f.isAbsolute()) {
            f = new File(StoragePaths.downloadDir() + file);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(f);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            HotfixLog.error("hotfix", "computeSignature failed: " + f, e);
            return null;
        }
    }

    // 先写临时文件再改名，正在使用的旧文件不会被写坏
    private static void writeFile(InputStream in, String dest) throws IOException {
        File out = new File(dest);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(dest + ".tmp");
        OutputStream os = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            os.close();
            tmp.delete();
            throw e;
        }
        os.close();
        if (!tmp.renameTo(out)) {
            tmp.delete();
            throw new IOException("cannot move " + tmp + " to " + out);
        }
    }
}
