/*
 * Static helpers that adapt storage paths, device identifiers and album writes to the running
 * Android version and the app's target SDK. isBelowQ gates isExternalStorageLegacy, and
 * isQFileLimit combines that result with the target SDK. getFilePath then uses isQFileLimit to
 * choose between app-specific and shared storage roots. getImei, getMac and
 * insertImageByMediaStore work on their own, calling QAdaptUtils for permission, MAC and sdcard
 * checks. Apart from isBelowQ, each method catches its own exceptions, logs them and returns a
 * default (empty string, false, true or null) instead of throwing, and no state is kept between
 * calls.
 */
package com.ms.sdk.utils.q.adapt;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileOutputStream;

public class QAdaptManager {

     private static final String TAG = "base-utils.QAdapt";

    /**
     * 判断手机 SDK 版本是否在 Android 10.0 以下
     * @return true: 代表是 Android 10.0 以下，      false: 代表是 Android 10.0 及以上
     */
    public static boolean isBelowQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * 判断是否使用旧版外部存储
     * @return true: 代表是 Android 10.0 以下，或设置了 requestLegacyExternalStorage 为 true
     */
    @TargetApi(value = Build.VERSION_CODES.Q)
    public static boolean isExternalStorageLegacy() {
        // Starts as true, so below Q, or when the query throws, callers treat storage as legacy,
        // meaning full external paths.
        boolean isExternalStorageLegacy = true;
        try {
            if (!isBelowQ()) {
                // Environment.isExternalStorageLegacy only exists from API 29, which is why the
                // call is guarded by isBelowQ and the method carries @TargetApi.
                isExternalStorageLegacy = Environment.isExternalStorageLegacy();
                Log.i(TAG, "-- isExternalStorageLegacy : " + isExternalStorageLegacy );
            }
        } catch (Exception e) {
            Log.i(TAG, "getImei e: " + e.getMessage());
        }
        Log.i(TAG, "isExternalStorageLegacy : " + isExternalStorageLegacy );
        return isExternalStorageLegacy;
    }

    /**
     * 判断使用 Q 的文件路径是否有限制（Android 10.0）
     * @return true: 代表有文件路径限制
     */
    public static boolean isQFileLimit(Context context) {
        // Defaults to false, so a failed package lookup falls back to unrestricted paths.
        boolean isLimit = false;
        try {
            int targetSdkVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            int sdkInt = Build.VERSION.SDK_INT;
            Log.i(TAG, "isQFileLimit " +
                    "targetSdkVersion: " + targetSdkVersion + " sdkInt: " + sdkInt);
            // Both values must be at least Q. An app targeting 28 on an Android 10 device, or
            // targeting 29 on Android 9, stays false here.
            if (targetSdkVersion >= Build.VERSION_CODES.Q && sdkInt >= Build.VERSION_CODES.Q) {
                // SDK版本在 Android 10.0 以上 且 targetSdkVersion >= 29
                isLimit = !isExternalStorageLegacy();
            }

        } catch (Exception e) {
            Log.i(TAG, "isQFileLimit e: " + e.getMessage());
        }
        Log.i(TAG, "isQFileLimit isLimit: " + isLimit );
        return isLimit;
    }

    /**
     * 获取手机IMEI号
     *
     * @param context 上下文(Android 10.0 以上 获取不到)
     * @return String
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            Log.i(TAG, "getImei SDK_INT: " + Build.VERSION.SDK_INT);
            // From Q on, the device id is never read, so the method returns the empty string.
            if (isBelowQ()) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE, getDeviceId is not called and imei stays empty.
                if (QAdaptUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    imei = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getImei e: " + e.getMessage());
        }
        Log.i(TAG, "getImei imei : " + imei );
        return imei;
    }

    /**
     * 得到本地 Mac 地址
     * @return 本地 Mac 地址
     */
    public static String getMac(Context context) {
        String mac = "";
        try {
            Log.i(TAG, "getMac SDK_INT: " + Build.VERSION.SDK_INT);
            // The MAC source depends on the version: below M (23) the default lookup is used,
            // exactly M reads it from a file, and above M it comes from the hardware interfaces.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = QAdaptUtils.getMacDefault(context);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                mac = QAdaptUtils.getMacFromFile();
            } else {
                mac = QAdaptUtils.getMacFromHardware();
            }
            // Uppercasing gives the same letter case whichever of the three sources supplied the
            // address.
            mac = mac.toUpperCase();
        } catch (Exception e) {
            Log.i(TAG, "getImei e: " + e.getMessage());
        }
        Log.i(TAG, "getImei mac : " + mac );
        return mac;
    }



    /**
     * 获取文件路径
     *
     * @param fileDirectory 文件目录
     * @return String 文件路径 如：/storage/emulated/0/Android/data/com.ms.demo/files/filename
     */
    public static String getFilePath(Context context, String fileDirectory) {
        String path = "";
        Log.i(TAG, "getFilePath fileDirectory: " + fileDirectory);
        boolean isEmpty = TextUtils.isEmpty(fileDirectory);
        // A null directory becomes "", so the concatenations below do not append the text "null".
        if (isEmpty) {fileDirectory = "";}
        try {
            // fileDirectory is appended with no separator, so it needs its own leading slash. For
            // example, "/logs" on an internal base of /data/user/0/pkg/files gives
            // /data/user/0/pkg/files/logs.
            if (isQFileLimit(context)) {
                if (QAdaptUtils.hasSdcard()) {
                    // /storage/emulated/0/Android/data/com.ms.demo/files/filename
                    path = context.getExternalFilesDir("") + fileDirectory;
                } else {
                    // /data/user/0/com.ms.demo/files/filename
                    path = context.getFilesDir() + fileDirectory;
                }
            } else {
                // Without the Q limit, the shared external root is used whenever an sdcard is
                // present. Otherwise the code falls back to internal app files, the same as the
                // limited branch.
                if (QAdaptUtils.hasSdcard()) {
                    // /storage/emulated/0/filename（需要读写权限）
                    path = Environment.getExternalStorageDirectory() + fileDirectory;
                } else {
                    // /data/user/0/com.ms.demo/files/filename
                    path = context.getFilesDir() + fileDirectory;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getFilePath e: " + e.getMessage());
        }
        Log.i(TAG, "getFilePath : " + path);
        return path;
    }

    /**
     * 通过 MediaStore 将图片插入相册
     *
     * @param fileType 1: PNG，其他: JPEG
     * @return 插入后的 uri 字符串，失败返回 null
     */
    public static String insertImageByMediaStore(Context context, int fileType, String displayName, Bitmap bmp) {
        Log.d(TAG, "insertImageFile mimeType："+fileType+"  displayName："+displayName+"  bmp："+bmp);
        final String mimeTypeImageJPEG = "image/jpeg";
        final String mimeTypeImagePNG = "image/png";
        Uri uri = null;
        ContentResolver resolver = null;
        try {
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Log.d(TAG, "insertImageFile Uri："+external.toString()+"  "+external.getPath());

            // fileType 1 selects PNG and every other value selects JPEG. The compress call below
            // makes the same choice, so the stored MIME type matches the bytes written.
            String mimeType = fileType == 1 ? mimeTypeImagePNG : mimeTypeImageJPEG;
            ContentValues insertToAlbumValues = new ContentValues();
            insertToAlbumValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            insertToAlbumValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

            resolver = context.getContentResolver();
            // 插入数据执行插入
            uri = resolver.insert(external, insertToAlbumValues);
            // When the insert returns no row, the method returns immediately, skipping the end
            // log.
            if (uri == null) {
            return null;
            }

            // 使用 uri 继续操作
            ParcelFileDescriptor imgFileDesc = resolver.openFileDescriptor(uri, "w");
            // The bitmap is written through a file descriptor opened in "w" mode on the new
            // MediaStore row. Quality 100 is the JPEG maximum, and PNG ignores this value.
            FileOutputStream imgOut = new FileOutputStream(imgFileDesc.getFileDescriptor());
            // 写入图片文件流
            bmp.compress(fileType == 1 ? Bitmap.CompressFormat.PNG :
                    Bitmap.CompressFormat.JPEG, 100, imgOut);
            // 刷新输出文件流
            imgOut.flush();
            imgOut.close();
            Log.d(TAG, "insertImageFile success -- path："+uri.toString()+"  "+uri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // If any step fails after the row exists, the row is deleted so no empty album entry
            // remains. uri is cleared so null is returned, and errors from the delete itself are
            // swallowed.
            if (resolver != null && uri != null) {
                try {
                    resolver.delete(uri, null, null);
                    uri = null;
                } catch (Exception e2) {
                }
            }
        }
        // path is non-null only when the insert and the write both succeeded.
        String path = null;
        if (null != uri) {
            path = uri.toString();
        }
        Log.d(TAG, " insertImageFile end -------- return: " + path);
        return path;
    }

}
