package com.dorvevio.unifyhelper.utility.sharepref;

import android.content.Context;
import android.text.TextUtils;

/**
 * Typed readers over SharePrefUtil.getString. Every reader returns defValue when the key is
 * missing, cleared, stored under another version, or cannot be parsed.
 */
public class SharePrefGet {

    /**
     * get integer value from preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static int getIntParam(Context context, String preName, String name, int defValue, int version) {
        try {
            String strValue = getParam(context, preName, name, version);
            if (strValue != null) {
                // A non-numeric or out-of-range value throws here and is caught below, giving
                // defValue.
                return Integer.parseInt(strValue);
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * get long value form preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static long getLongParam(Context context, String preName, String name, long defValue, int version) {
        try {
            String strValue = getParam(context, preName, name, version);
            if (strValue != null) {
                return Long.parseLong(strValue);
            }
        } catch (Exception e) {
        }

        return defValue;
    }

    /**
     * get char value from preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static char getCharParam(Context context, String preName, String name, char defValue, int version) {
        try {
            String strValue = getParam(context, preName, name, version);
            if (strValue != null) {
                // An empty stored string throws here and falls back to defValue; a longer string
                // yields only its first character.
                return strValue.charAt(0);
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * get float value from preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static float getFloatParam(Context context, String preName, String name, float defValue, int version) {
        try {
            String strValue = getParam(context, preName, name, version);
            if (strValue != null) {
                return Float.parseFloat(strValue);
            }
        } catch (Exception e) {
        }

        return defValue;
    }

    /**
     * get double value from preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static double getDoubleParam(Context context, String preName, String name, double defValue, int version) {
        try {
            String strValue = getParam(context, preName, name, version);
            if (strValue != null) {
                return Double.parseDouble(strValue);
            }
        } catch (Exception e) {
        }

        return defValue;
    }

    /**
     * get boolean value from preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static boolean getBoolParam(Context context, String preName, String name, boolean defValue, int version) {
        try {
            String strValue = getParam(context, preName, name, version);
            if (strValue != null) {
                // Only "true" or "1" read as true; any other stored text, including "false" or
                // "0", reads as false rather than defValue.
                if ("true".equals(strValue) || "1".equals(strValue)) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * get string value from preference file
     *
     * @param context
     * @param preName
     * @param name
     * @param defValue
     * @param version
     * @return
     */
    public static String getStringParam(Context context, String preName, String name, String defValue, int version) {
        try {
            String value = getParam(context, preName, name, version);
            // A null result covers the missing, cleared and version-mismatch cases alike.
            if (value == null) {
                value = defValue;
            }
            return value;
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * A null context or an empty preName or name returns null, which every caller maps to its
     * default.
     */
    private static synchronized String getParam(Context context, String preName, String name, int version) {
        if (context == null || TextUtils.isEmpty(preName) || TextUtils.isEmpty(name)) {
            return null;
        }
        return SharePrefUtil.getString(context, preName, name, version);
    }

}
