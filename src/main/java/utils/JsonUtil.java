package utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取本地json文件
 */
public class JsonUtil {

    /**
     * 读出文件的全部文本(UTF-8)，文件不存在或读取失败时返回null
     */
    public static String readJsonFile(String fileName) {
        File jsonFile = new File(fileName);
        if (!jsonFile.isFile()) {
            return null;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(jsonFile);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
