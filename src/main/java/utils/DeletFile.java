package utils;

import java.io.File;

/**
 * 删除文件或目录
 */
public class DeletFile {

    /**
     * 删除文件，或目录及其中的全部内容
     *
     * @return 全部删除成功返回true，路径不存在或有内容删不掉时返回false
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            System.out.println("删除失败:" + path + "不存在");
            return false;
        }
        return deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        boolean suc = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    suc = deleteFile(child) && suc;
                }
            }
        }
        return file.delete() && suc;
    }
}
