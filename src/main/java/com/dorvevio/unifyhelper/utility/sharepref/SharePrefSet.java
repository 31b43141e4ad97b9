package com.dorvevio.unifyhelper.utility.sharepref;

import android.content.Context;
import android.text.TextUtils;

/**
 * Typed writers. Each value is stored as its String.valueOf text so SharePrefGet can parse it
 * back; for example, setBoolParam writes "true" and setDoubleParam with 1 writes "1.0".
 */
public class SharePrefSet {

    /**
     * set integer value to  preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param intValue
     * @param version
     */
    public static void setIntParam(Context context, String preName, String name, int intValue, int version) {
        setParam(context, preName, name, String.valueOf(intValue), version);
    }

    /**
     * set double value to preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param doubleValue
     * @param version
     */
    public static void setDoubleParam(Context context, String preName, String name, double doubleValue, int version) {
        setParam(context, preName, name, String.valueOf(doubleValue), version);
    }

    /**
     * set String value to  preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param strValue
     * @param version
     */
    public static void setStringParam(Context context, String preName, String name, String strValue, int version) {
        // A string equal to DEF_VAR is stored, but it reads back as absent.
        setParam(context, preName, name, strValue, version);
    }

    /**
     * set boolean value to preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param value
     * @param version
     */
    public static void setBoolParam(Context context, String preName, String name, boolean value, int version) {
        setParam(context, preName, name, String.valueOf(value), version);
    }

    /**
     * set float value to preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param value
     * @param version
     */
    public static void setFloatParam(Context context, String preName, String name, float value, int version) {
        setParam(context, preName, name, String.valueOf(value), version);
    }

    /**
     * set char value to preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param value
     * @param version
     */
    public static void setCharParam(Context context, String preName, String name, char value, int version) {
        setParam(context, preName, name, String.valueOf(value), version);
    }

    /**
     * set long value to preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param value
     * @param version
     */
    public static void setLongParam(Context context, String preName, String name, long value, int version) {
        setParam(context, preName, name, String.valueOf(value), version);
    }

    /**
     * set node empty
     *
     * @param context
     * @param preName
     * @param name
     */
    public static void clearNode(Context context, String preName, String name, int version) {
        // Writes the DEF_VAR sentinel instead of removing the key, so reads return the default
        // while the key stays in the file. Like any write, this also sets the file's stored
        // version.
        setParam(context, preName, name, SharePrefConfig.DEF_VAR, version);
    }

    /**
     * Silently ignores a null context, an empty preName or name, and a null value. Exceptions from
     * the write are swallowed, so callers get no signal.
     */
    private static synchronized void setParam(Context context, String preName, String name, String strValue, int version) {
        if (context == null || TextUtils.isEmpty(preName) || TextUtils.isEmpty(name) || strValue == null) {
            return;
        }

        try {
            SharePrefUtil.putNodeToPre(context, preName, name, strValue, String.valueOf(version));
        } catch (Exception ex) {

        }
    }

}
