/*
 * Checks for and applies game resource updates. checkVersion downloads serverVersion.json into the
 * preload folder on a background thread, compares its "version" with the local version.json, and
 * reports the server's notice through NativeUtils when they differ. hotUpdate then deletes the
 * preload folder and posts a message to the handler, which clears app data and downloads
 * "version_<takeVersion>.zip". The zip is extracted next to itself, deleted, and the app restarts.
 * initAll must run first because every path reads fields of main, and checkVersion must find
 * differing versions first or takeVersion is still empty.
 */
package hotUpdate;

import android.os.Handler;
import android.os.Message;

import com.zenvodor.tjjh.MainActivity;
import com.zenvodor.tjjh.NativeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CacheClear;
import utils.DeletFile;
import utils.JsonUtil;

/**
 * One shared instance carries the host activity, the pending version and the byte counter across
 * the check, download and unzip threads.
 */
public class HotUpdateLogic {

    private MainActivity main;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HotUpdateLogic instance;
    /**
     * Server version saved by checkVersion when it differs from the local one. It is empty until
     * then, so the zip name becomes "version_.zip".
     */
    private String takeVersion = "";
    private String clientVersion = "";
    private String serverVersion = "";

    public static HotUpdateLogic getInstance() {
        if (instance == null)
            instance = new HotUpdateLogic();
        return instance;
    }

    /**
     * Stores the activity whose URLs, paths, context and restartApp the other methods use.
     */
    public void initAll(MainActivity main) {
        this.main = main;
    }

    //检测版本
    public void checkVersion() {
        final String serverUrl = main.serverVisibleUrl;
        final String fullPath = main.fullPreloadPath;
        System.out.println("下载版本文件" + serverUrl);
        //判断文件夹是否存在 不存在则创建
        File dirFile = new File(fullPath);
        if (!dirFile.exists())
            dirFile.mkdirs();

        final String fullFileName = fullPath + "serverVersion.json";
        final File fileName = new File(fullFileName);
        // The old copy is removed because the download below appends to the file, and stale bytes
        // would corrupt the JSON.
        if (fileName.exists()) {
            fileName.delete();
        }
        //下载网络文件
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {
                System.out.println("--->>??");
                InputStream input = null;
                FileOutputStream write = null;
                HttpURLConnection conn = null;
                boolean suc = true;
                try {
                    System.out.println("--->>?1?");
                    URL url = new URL(serverUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Kept as a double so count / downLength divides in floating point. It is -1
                    // when the server sends no length.
                    double downLength = conn.getContentLength();
                    if (conn.getResponseCode() == 200) {
                        input = conn.getInputStream();
                        // Append mode works here only because the file was deleted before the
                        // thread started.
                        write = new FileOutputStream(fileName, true);
                        byte[] buffer = new byte[1024 * 4];//缓冲数组4kB
                        int len = 0;
                        while ((len = input.read(buffer)) != -1) {
                            write.write(buffer, 0, len);
                            count += len;
                            //计算下载进度
                            double pr = count / downLength;
                            //保留小数点后2位
                            BigDecimal bg = new BigDecimal(pr);
                            // Rounds the fraction to two decimals, e.g. 1873 of 4096 bytes is
                            // 0.4573 → 0.46, giving 46.0 on the next line.
                            pr = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Double pre = pr * 100;
                        }

                    } else {
                        System.out.println("加载错误2");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("加载错误");
                    suc = false;
                } finally {
                    // If closing a stream throws, the return skips the version comparison
                    // entirely.
                    System.out.println("加载完毕");
                    if (write != null) {
                        try {
                            write.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Runs after the streams are closed, so the whole file is on disk before it is
                // read.
                if (suc) {

                    String serverVersion = "";
                    String clientVersion = "";
                    String notice = "";
                    // Either JSON may be missing or malformed. A null read or a parse error leaves
                    // that version as the empty string.
                    String serverJson = JsonUtil.readJsonFile(fullPath + "serverVersion.json");
                    String clientJson = JsonUtil.readJsonFile(fullPath + "version.json");
                    if (serverJson != null) {
                        JSONObject json;
                        try {
                            json = new JSONObject(serverJson);
                            serverVersion = json.getString("version");
                            notice = json.getString("notice");
                            System.out.println(json.getString("notice"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (clientJson != null) {
                        JSONObject json;
                        try {
                            json = new JSONObject(clientJson);
                            clientVersion = json.getString("version");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    System.out.println(clientVersion);
                    System.out.println(serverVersion);
                    System.out.println("版本相等" + serverVersion.equals(clientVersion) + notice);
                    // Equal versions send an empty notice. If both files are missing, both strings
                    // are empty and also count as equal. Local "1.0.2" against server "1.0.3"
                    // stores "1.0.3" in takeVersion and sends the notice.
                    if (serverVersion.equals(clientVersion)) {

                        NativeUtils.getInstance().sendCheckVersion("");
                    } else {
                        takeVersion = serverVersion;
                        NativeUtils.getInstance().sendCheckVersion(notice);
                    }
                } else {

                    System.out.println("加载失败");
                }
            }
        };

        new Thread(networkTask).start();
    }

    /**
     * Running byte total for the current download. downloadGameRes resets it to 0 before starting.
     */
    int count = 0;

    /**
     * Public way to start the delete, clean and download sequence.
     */
    public void testDownload() {
        hotUpdate();
    }


    /**
     * Makes sure the preload folder exists before the zip is written into it.
     */
    private void preloadGame(String url) {
        System.out.println("加载压缩包" + url);
        String fullPath = main.fullPreloadPath;
        //判断文件夹是否存在 不存在则创建
        File dirFile = new File(fullPath);
        if (!dirFile.exists())
            dirFile.mkdirs();
        downloadGameRes(url, fullPath);
    }

    private void downloadGameRes(final String url, final String path) {
        System.out.println(url + "资源包下载中" + path);
        // The archive is saved as game.zip inside the preload folder, which is also the extraction
        // target.
        final String fullFileName = path + "game.zip";
        final File fileName = new File(fullFileName);
        count = 0;
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {
                System.out.println("--->>??");
                InputStream input = null;
                FileOutputStream write = null;
                HttpURLConnection conn = null;
                boolean suc = true;
                try {
                    System.out.println("--->>?1?");
                    URL realUrl = new URL(url);
                    conn = (HttpURLConnection) realUrl.openConnection();
                    // If the length is unknown this is -1.0, and the progress string shows it that
                    // way.
                    double downLength = conn.getContentLength();
                    if (conn.getResponseCode() == 200) {
                        input = conn.getInputStream();
                        write = new FileOutputStream(fileName, true);
                        byte[] buffer = new byte[1024 * 4];//buffer 4kb
                        int len = 0;
                        while ((len = input.read(buffer)) != -1) {
                            write.write(buffer, 0, len);
                            // Each chunk reports "bytes so far|total", e.g. "4096|1048576.0",
                            // because a double concatenates with ".0".
                            count += len;
                            //发送下载进度
                            NativeUtils.getInstance().sendDownPercent(count + "|" + downLength);
                        }

                    } else {
                        // A non-200 response marks failure, so no unzip runs.
                        suc = false;
                    }
                } catch (Exception e) {
                    System.out.println("--->>?2?");
                    suc = false;
                    e.printStackTrace();
                } finally {
                    System.out.println("--->>?3?");
                    if (write != null) {
                        try {
                            write.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Extraction starts only after the file stream is closed, so the zip is complete
                // on disk.
                if (suc) {
                    unzip(fileName);
                }
            }
        };
        new Thread(networkTask).start();
    }

    /**
     * Extracts every entry into the zip's own folder, then deletes the zip and restarts the app.
     * Any entry failure stops the whole process, leaving the zip in place and the app running.
     */
    private void unzip(File path) {

        File file = path;
        // Entries go into the folder that holds the zip.
        String outPathString = file.getParent() + "/";
        try {
            // The canonical root plus a separator is the prefix each entry's canonical path is
            // compared against.
            String outRoot = new File(outPathString).getCanonicalPath() + File.separator;
            FileInputStream fInput = new FileInputStream(file.getAbsolutePath());
            ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(
                    fInput));
            ZipEntry zipEntry = null;
            File entryExist;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4096];

                    String szName = "";

                    szName = zipEntry.getName();

                    // Directory names end in "/", and the last character is cut, e.g. "res/" →
                    // "res".
                    if (zipEntry.isDirectory()) {
                        // 去掉目录名末尾的 /
                        szName = szName.substring(0, szName.length() - 1);
                        File folder = new File(outPathString + File.separator
                                + szName);
                        // Directories that resolve outside the output root, e.g. through "../",
                        // are skipped.
                        if (!folder.getCanonicalPath().startsWith(outRoot)) {
                            continue;
                        }
                        folder.mkdirs();
                    } else {
                        File file2 = new File(outPathString + zipEntry.getName());
                        // File entries that resolve outside the output root are skipped the same
                        // way.
                        if (!file2.getCanonicalPath().startsWith(outRoot)) {
                            continue;
                        }
                        // Parent folders are created because an archive may list a file without a
                        // separate directory entry for it.
                        entryExist = new File(file2.getParent());
                        if (!entryExist.exists()) {
                            entryExist.mkdirs();
                        }
                        FileOutputStream out = new FileOutputStream(file2);
                        BufferedOutputStream bufOutStr = new BufferedOutputStream(
                                out, 4096);
                        int c;
                        // inZip.read returns -1 at the end of the current entry, not the end of
                        // the archive.
                        while ((c = inZip.read(buffer, 0, 4096)) != -1) {
                            bufOutStr.write(buffer, 0, c);
                        }
                        bufOutStr.flush();
                        bufOutStr.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips deleting the zip and restarting, so a partial
                    // extraction never triggers a restart.
                    return;
                }
            }
            inZip.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only after every entry is processed and the stream is closed.
        path.delete();
        System.out.println("-=--完成");

        main.restartApp();
    }

    private void hotUpdate() {
        //删除本地预加载目录，成功后清理缓存
        boolean isDeleted = DeletFile.delete(this.main.preloadPath);
        if (isDeleted) {
            clearAppCache();
        }
    }

    //清理缓存
    private static final int CLEAN_SUC = 1001;
    private static final int CLEAN_FAIL = 1002;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this instance, so
     * cleaning and the download start run there. CLEAN_FAIL falls into default and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_SUC: {
                    CacheClear.cleanApplicationDataNoSP(main.getBaseContext());
                    System.out.println("清除成功");
                    //下载最新版本
                    preloadGame(main.gameUrl + "version" + "_" + takeVersion + ".zip");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * 清除APP所有数据
     */
    public void clearAppCache() {
        // The worker only posts the result message, so the cleaning itself happens on the
        // handler's thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
