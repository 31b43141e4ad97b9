/*
 * Reads and writes string entries in private shared preference files, where each file holds one
 * version entry under the id key that gates every read. putNodeToPre writes the version and the
 * value in one commit. getString returns a value only when the stored version equals the caller's
 * version and the value is not the "--" placeholder. remove deletes a single key and leaves the
 * version alone.
 */
package com.dorvevio.unifyhelper.utility.sharepref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePrefUtil {

    /**
     * remove key
     *
     * @param context
     * @param preName
     * @param key
     */
    public static void remove(Context context, String preName, String key) {
        if (context == null || TextUtils.isEmpty(preName) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.remove(key);
        // commit writes synchronously, so the calling thread waits until the file is saved.
        edit.commit();
    }

    /**
     * insert string value to pre name
     *
     * @param context
     * @param preName
     * @param key
     * @param valueStr
     * @param versionId
     */
    static void putNodeToPre(Context context, String preName, String key, String valueStr, String versionId) {
        if (context == null || TextUtils.isEmpty(preName) || TextUtils.isEmpty(key) || valueStr == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        // The version is stored once per file, so writing any key with version 3 makes every other
        // key in that file readable only with version 3 too.
        edit.putString(SharePrefConfig.VERS_ID, versionId);
        edit.putString(key, valueStr);
        edit.commit();
    }

    /**
     * get string value from pre name
     *
     * @param context
     * @param preName
     * @param key
     * @param version
     * @return
     */
    static String getString(Context context, String preName, String key, int version) {
        if (context == null || TextUtils.isEmpty(preName) || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        SharedPreferences pre = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        try {
            // A file with no version entry reads as 0, so callers asking for version 0 still see
            // those values; a stored version that is not a number throws NumberFormatException and
            // the result stays null.
            int keyVersion = Integer.parseInt(pre.getString(SharePrefConfig.VERS_ID, String.valueOf(SharePrefConfig.DEF_VER)));
            if (keyVersion == version) {
                String str = pre.getString(key, SharePrefConfig.DEF_VAR);
                // The "--" placeholder that clearNode writes counts as absent, so a cleared key
                // reads the same as a missing one.
                if (!SharePrefConfig.DEF_VAR.equals(str)) {
                    value = str;
                }
            }
        } catch (NumberFormatException e) {
        } catch (ClassCastException cce) {
        }
        // ClassCastException arises when the version or the key was stored as a non-string type,
        // and it also ends in null.
        return value;
    }

}
