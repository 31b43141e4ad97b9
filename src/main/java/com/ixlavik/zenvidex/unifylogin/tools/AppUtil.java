/*
 * Static helpers around the Android package manager and system services. They turn a resource id
 * or name into a Bitmap or an id, read another package's version code, launch an installed app or
 * check that it is installed, and copy text to the clipboard. The lookups report failure as -1,
 * null or false instead of throwing, printing any exception they catch.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class AppUtil {

    /**
     * 系统正常图片转Bitmap图片
     * @param resId  资源的实际id
     */
    public static Bitmap getBitmapByResourceId(Context context, int resId) {
        // Only -1, the value getResourceId returns on bad input or an exception, is filtered here.
        // A 0 id from a failed getIdentifier lookup is passed on to decodeResource.
        if (null == context || -1 == resId) {
            return null;
        }
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
        return bm;
    }

    public static int getVersionCode(Context context, String packageName) {
        // -1 means the package info could not be read, for example because the package is not
        // installed or the name was empty.
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        return info == null ? -1 : info.versionCode;
    }

    public static int getResourceId(Context context, String name, String type) {
        return context == null ? -1 : getResourceId(context, name, type, context.getPackageName());
    }

    /**
     * Reads the resources of packageName itself, so names are resolved against that app's resource
     * table. A name absent there makes getIdentifier return 0, not -1.
     */
    public static int getResourceId(Context context, String name, String type, String packageName) {
        if (context != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(packageName)) {
            int id = -1;
            try {
                PackageManager mPackageManager =context.getPackageManager();
                if (mPackageManager != null) {
                    Resources resources = mPackageManager.getResourcesForApplication(packageName);
                    if (resources != null) {
                        id = resources.getIdentifier(name, type, packageName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return id;
        } else {
            return -1;
        }
    }

    /**
     * 打开应用
     */
    public static void startApp(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                Intent intent=context.getPackageManager().getLaunchIntentForPackage(packageName);
                // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK clears
                // the task it lands in before launch. A package without a launch intent gives a
                // null intent, and the resulting exception is caught.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 检测APP安装状态
     */
    public static boolean checkAppInstall(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                // getApplicationInfo throws when the package is unknown, which is how a missing
                // app yields false.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static void copyToClipboard(Context ctx, String content) {
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageInfo info = null;
            try {
                PackageManager mPackageManager =context.getPackageManager();
                if (mPackageManager != null) {
                    info = mPackageManager.getPackageInfo(packageName, flags);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        } else {
            return null;
        }
    }
}
