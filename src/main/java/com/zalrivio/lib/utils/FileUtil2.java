package com.zalrivio.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件工具
 */
public final class FileUtil2 {

    private FileUtil2() {
    }

    /**
     * 文件的全部内容，文件不存在或读不了时返回null。
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return com.ixlavik.zenvidex.lib.utils.Utils.toByteArray(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
