/*
 * Finds or creates a persistent device id and keeps it in shared preferences and in a file.
 * getNudid chooses a per-app file path and checks preferences under "first_udid". If that is
 * empty, it tries files on external storage and finally DevicesUtil. Whichever id wins goes
 * through a wrapping callback, which saves it through updateUuid and reports it to the ITaskState.
 * Both paths are static fields shared by all calls, and only getNudid sets newSecureFilePath, so
 * getUdidForSDCard and updateUuid depend on a prior getNudid call.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.DevicesUtil;
import com.zenvidex.library.nuuid.helper.ULog;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.helper.UuidTextUtil;
import com.zenvidex.library.nuuid.permission.request.PermissionUtil;
import com.ms.sdk.utils.q.adapt.QAdaptManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UuidWrapper {

    /**
     * Older location that this class reads but never writes. It stays null when external storage
     * was not mounted at class load.
     */
    private static String secureFilePath;
    /**
     * Rebuilt from the app id on every getNudid call; later reads in getUdidForSDCard and
     * updateUuid use the latest value.
     */
    private static String newSecureFilePath;
    private static final String TAG = "UuidWrapper";

    static {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            secureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet"
                    + File.separator + "securenew.bat";
        }
    }

    public static void getNudid(final Context context,String appId, final UuidCallback udidCb, final ITaskState iTaskState) {
        ULog.i(TAG, " getNudid start");
        // An empty app id falls back to the fixed name, so all such requests share one file,
        // .IdsZenvidex/LEDOU.bat.
        if (UuidTextUtil.isEmpty(appId)) {
            appId = "LEDOU";
            ULog.i(TAG, "gameId is null, use LEDOU ");
        }
        // When QAdaptManager reports the file limit, the path is resolved through it. Otherwise
        // the external storage root is used directly; for example, appId 1001 gives <external
        // root>/.IdsZenvidex/1001.bat.
        boolean isQ = QAdaptManager.isQFileLimit(context);
        if (isQ) {
            newSecureFilePath = QAdaptManager.getFilePath(context, File.separator + ".IdsZenvidex" + File.separator + appId + ".bat");
        } else {
            newSecureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".IdsZenvidex"
                    + File.separator + appId + ".bat";
        }
        ULog.i(TAG, "getNudid new: " + newSecureFilePath);

        UuidCallback callback = new UuidCallback() {
            @Override
            public void onSuccess(String uuid) {
                // Saving happens before reporting. The finally block reports the id to the task
                // state whether or not the save threw.
                try {
                    ULog.i(TAG, " getNudid onSuccess ");
                    updateUuid(context, uuid);
                } catch (Exception e) {
                    ULog.i(TAG, "getNudid:" + e.getMessage());
                    if (iTaskState != null) {
                        iTaskState.complete(new UuidResult().buildFailed("failure", udidCb));
                    }
                } finally {
                    if (iTaskState != null) {
                        iTaskState.complete(new UuidResult(uuid, udidCb));
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (iTaskState != null) {
                    iTaskState.complete(new UuidResult().buildFailed(message, udidCb));
                }
            }
        };

        // A stored preference id wins over any file. It still passes through the wrapping
        // callback, so it is written back to the file as well.
        String uuid = UuidPreferencesUtil.getString(context, "first_udid", "");
        ULog.i(TAG, " getNudid sharePreferences uuid:" + uuid);

        if (!UuidTextUtil.isEmpty(uuid)) {
            callback.onSuccess(uuid);
        } else {
            getUdidForSDCard(context, callback);
        }
    }

    /**
     * Every branch here ends in callback.onSuccess; when no stored id is found, a new one comes
     * from DevicesUtil.
     */
    private static void getUdidForSDCard(Context context, UuidCallback callback) {
        // On file-limited devices only the new path is tried, with no mount or permission check.
        if (QAdaptManager.isQFileLimit(context)) {
            // Q以上系统
            String uuid = readString(newSecureFilePath);
            ULog.i(TAG, " getUdidForSDCard  uuid:  " + uuid + "  new path:" + newSecureFilePath);
            if (!UuidTextUtil.isEmpty(uuid)) {
                callback.onSuccess(uuid);
            } else {
                String devicesId = DevicesUtil.getUuidForDevices(context);
                callback.onSuccess(devicesId);
            }
        } else {
            ULog.i(TAG, " getUdidForSDCard hasSdcard: " + hasSdcard() + "  hasSDCardPermission:" + hasSDCardPermission(context));
            // Without a mounted card and both storage permissions, no file is read and a fresh
            // device id is used.
            if (hasSdcard() && hasSDCardPermission(context)) {
                String uuid = readString(newSecureFilePath);
                ULog.i(TAG, " getUdidForSDCard  uuid:  " + uuid + "  new path:" + newSecureFilePath);
                if (!UuidTextUtil.isEmpty(uuid)) {
                    callback.onSuccess(uuid);
                } else {
                    // Falls back to the older shared file, which does not depend on the app id.
                    uuid = readString(secureFilePath);
                    ULog.i(TAG, " getUdidForSDCard  uuid:  " + uuid + "  old path:" + secureFilePath);
                    if (!UuidTextUtil.isEmpty(uuid)) {
                        callback.onSuccess(uuid);
                    } else {
                        String devicesId = DevicesUtil.getUuidForDevices(context);
                        callback.onSuccess(devicesId);
                    }
                }
            } else {
                ULog.i(TAG, " getUdidForSDCard create uuid");
                String devicesId = DevicesUtil.getUuidForDevices(context);
                callback.onSuccess(devicesId);
            }
        }
    }

    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the whole file as a string decoded with the platform default charset. It returns an
     * empty string when the file is absent or an IOException occurs, and it reads 1024 bytes at a
     * time until read returns -1.
     */
    public static String readString(String fileDir) {
        String str = "";
        ByteArrayOutputStream bin = null;
        try {
            File file = new File(fileDir);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = in.read(buffer);
                bin = new ByteArrayOutputStream(1024);
                while (len > 0) {
                    bin.write(buffer, 0, len);
                    len = in.read(buffer);
                }
                str = bin.toString();
                ULog.i(TAG, " readString suc : " + str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ULog.i(TAG, " readString end " + "fileDir: " + fileDir);
            try {
                if (bin != null) {
                    bin.close();
                }
            } catch (IOException e2) {
            }
        }
        return str;
    }

    /**
     * Creates missing parent directories and the file, then replaces its contents. Errors are only
     * logged, so callers cannot tell whether the write succeeded.
     */
    public static void writeString(String data, String fileDir) {
        DataOutputStream out = null;
        try {
            File file = new File(fileDir);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(file);
            out = new DataOutputStream(os);
            // writeBytes keeps only the low byte of each char, so text survives a round trip
            // through readString only if it uses single-byte characters such as ASCII.
            out.writeBytes(data);
            ULog.i(TAG, " writeString suc ");
        } catch (Exception e) {
            ULog.i(TAG, " writeString e: " + e.getMessage());
        } finally {
            ULog.i(TAG, " writeString end " + "fileDir: " + fileDir + "  " + data);
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * True only when both the write and the read external storage permissions are granted.
     */
    public static boolean hasSDCardPermission(Context mContext) {
        return PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtil.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Always updates preferences. The file is written only on file-limited devices, or when the
     * card is mounted and both permissions are held, and always at newSecureFilePath from the
     * latest getNudid.
     */
    public static void updateUuid(Context context, String deviceId) {
        ULog.i(TAG, " updateUuid deviceId: " + deviceId);
        UuidPreferencesUtil.putString(context, "first_udid", deviceId);
        if (QAdaptManager.isQFileLimit(context)) {
            writeString(deviceId, newSecureFilePath);
        } else {
            if (hasSdcard() && hasSDCardPermission(context)) {
                writeString(deviceId, newSecureFilePath);
            }
        }
    }
}
