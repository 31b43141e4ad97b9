/*
 * Builds a device id string from the Android ID, prefixed by the IMEI or, failing that, the Wi-Fi
 * MAC, and scrambles it with a character transform. encode applies three steps (per-character
 * substitution, swapping of character runs, reversal within each block) and then prepends one
 * character that holds the block size. decode strips that character and applies the same three
 * methods in the opposite order.
 */
package com.zenvidex.library.nuuid.helper;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zenvidex.library.nuuid.permission.request.PermissionUtil;
import com.ms.sdk.utils.q.adapt.QAdaptManager;

public class DevicesUtil {

    private static final String TAG = DevicesUtil.class.getSimpleName();
    private static int BLOCKSIZE_CHAR = '0';
    private static int BLOCKSIZE_RANGE = 10;

    public static String getUuidForDevices(Context context) {
        String s = "";
        // Appending the empty string turns a null Android ID into the text "null" instead of a
        // null reference.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + s;
        ULog.d(TAG, "getUuidForDevices 1 androidId:" + androidId);
        s = makeUuidPrefix(context);
        if (!UuidTextUtil.isEmpty(s)) {
            // Prefix and id are joined with '+', which exchangeValue later turns into '_'.
            androidId = s + "+" + androidId;
        }
        if (null == androidId) {
            ULog.d(TAG, "获取Uuid为空");
        }
        ULog.d(TAG, "getUuidForDevices 2 id:" + androidId);
        String encode = encode(androidId);
        ULog.d(TAG, "getUuidForDevices 3 id:" + encode);
        return encode;
    }

    /**
     * Tries the IMEI first. Below Android Q it falls back to the Wi-Fi MAC with colons removed,
     * but only when ACCESS_WIFI_STATE is granted. On Q and later the MAC branch yields an empty
     * string, which is treated as absent. Returns null when nothing is found or any step throws.
     */
    public static String makeUuidPrefix(Context context) {
        //IMEI,WiFi_MAC
        String imeiPrefix = null;
        try {
            String imei = QAdaptManager.getImei(context);
            if (!UuidTextUtil.isEmpty(imei)) {
                imeiPrefix = imei;
            } else {
                String wifiMacPrefix = null;
                if (QAdaptManager.isBelowQ()) {
                    WifiManager wifi = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                    if (PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
                        if (null != info) {
                            wifiMacPrefix = info.getMacAddress().replace(":", "");
                            ULog.d(TAG, "makeUdidPrefix 2 : " + wifiMacPrefix);
                        }
                    }
                } else {
                    wifiMacPrefix = "";
                }
                if (!UuidTextUtil.isEmpty(wifiMacPrefix)) {
                    imeiPrefix = wifiMacPrefix;
                }
            }
        } catch (Exception e) {
            ULog.d(TAG, "makeUdidPrefix e: " + e.getMessage());
        }
        return imeiPrefix;
    }

    public static String encode(String content) {
        char[] c = content.toCharArray();
        int blockSize = getBlockSize(content);
        exchangeValue(c);
        exchangeBlock(c, blockSize);
        exchangePosition(c, blockSize);
        char[] r = new char[c.length + 1];
        // The block size is between 2 and 9, so the header is one of the digit characters '2' to
        // '9'.
        r[0] = (char) (blockSize + BLOCKSIZE_CHAR);
        System.arraycopy(c, 0, r, 1, c.length);
        return String.valueOf(r);
    }

    public static String decode(String content) {
        char[] c = content.toCharArray();
        // An empty input makes this size -1, so new char throws NegativeArraySizeException.
        char[] d = new char[c.length - 1];
        System.arraycopy(c, 1, d, 0, c.length - 1);
        int blockSize = c[0] - BLOCKSIZE_CHAR;
        exchangePosition(d, blockSize);
        exchangeBlock(d, blockSize);
        exchangeValue(d);
        return String.valueOf(d);
    }

    private static int getBlockSize(String content) {
        // The low byte of the hash, mod 8, plus 2 always gives 2..9. Example: a low byte of 200
        // gives 200 % 8 = 0, so the block size is 2.
        return (content.hashCode() & 0xFF) % (BLOCKSIZE_RANGE - 2) + 2;
    }

    /**
     * Each mapping here is its own inverse: digits shift by 5 ('3'→'8', '8'→'3'), letters rotate
     * by 13 in their own case, '+'↔'_' and ':'↔'.'. Other characters are left as they are.
     */
    private static void exchangeValue(char[] c) {
        int tempBeyond = 5;
        int length = c.length;

        for (int i = 0; i < length; i++) {
            if (c[i] >= '0' && c[i] <= '9') {
                if (c[i] < '0' + tempBeyond) {
                    c[i] += tempBeyond;
                } else {
                    c[i] -= tempBeyond;
                }
            } else if (c[i] >= 'A' && c[i] <= 'Z') {
                if (c[i] < 'M') {
                    c[i] += 13;
                } else {
                    c[i] -= 13;
                }
            } else if (c[i] >= 'a' && c[i] <= 'z') {
                if (c[i] < 'm') {
                    c[i] += 13;
                } else {
                    c[i] -= 13;
                }
            } else if (c[i] == '+') {
                c[i] = '_';
            } else if (c[i] == '_') {
                c[i] = '+';
            } else if (c[i] == ':') {
                c[i] = '.';
            } else if (c[i] == '.') {
                c[i] = ':';
            }
        }
    }

    /**
     * For every even i below exchangeTime, swaps the blockSize characters starting at offset i
     * with those starting at exchangeTime*blockSize + i. Example: length 20, blockSize 3 gives
     * exchangeTime 3, so i=0 swaps [0,3) with [9,12) and i=2 swaps [2,5) with [11,14). Strings
     * shorter than 2*blockSize give exchangeTime 0 and are left unchanged.
     */
    private static void exchangeBlock(char[] c, int blockSize) {
        char[] temp = new char[blockSize];
        int exchangeTime = c.length / blockSize / 2;

        boolean b = true;
        for (int i = 0; i < exchangeTime; i++) {
            if (b) {
                System.arraycopy(c, i, temp, 0, blockSize);
                int tmp2 = exchangeTime * blockSize;
                System.arraycopy(c, tmp2 + i, c, i, blockSize);
                System.arraycopy(temp, 0, c, tmp2 + i, blockSize);
            }
            b = !b;
        }
    }

    /**
     * Reverses each full block in place, then the shorter tail. Example: "abcdefg" with blockSize
     * 3 becomes "cbafedg", since the one-character tail stays put.
     */
    private static void exchangePosition(char[] c, int blockSize) {
        int i = 0;
        for (; i < c.length / blockSize; i++) {
            exchangePosition(c, i * blockSize, blockSize);
        }
        exchangePosition(c, i * blockSize, c.length - i * blockSize);
    }

    private static void exchangePosition(char[] c, int start, int length) {
        // Guards the tail call when the length divides evenly and no characters remain.
        if (length <= 0) {
            return;
        }
        int exchangeTime = length / 2;
        char temp;

        for (int i = 0; i < exchangeTime; i++) {
            temp = c[start + i];
            c[start + i] = c[start + length - i - 1];
            c[start + length - i - 1] = temp;
        }
    }
}
