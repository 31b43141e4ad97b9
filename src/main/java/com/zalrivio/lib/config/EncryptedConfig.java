/*
 * Loads a small set of environment overrides from a file in external storage, processed with
 * RSA/ECB/PKCS1Padding, and maps its mode onto SkynetConfig's mode codes. The single instance is
 * built lazily through InstanceHolder on the first getInstance call. Its constructor does the
 * whole read: it locates the file, turns it into JSON text using the embedded public key, and
 * copies any known keys into volatile fields. getMode then translates the stored envMode for
 * callers such as SkynetConfig.checkConfig.
 */
package com.zalrivio.lib.config;

import android.os.Environment;
import android.util.Base64;

import com.zalrivio.lib.utils.CryptoUtil;
import com.zalrivio.lib.utils.FileUtil2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密配置文件读取类
 */
public final class EncryptedConfig {

    /**
     * Transformation string passed to CryptoUtil.crypt together with the decoded key bytes.
     */
    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * The file sits at <external storage>/.ms/ect, and the constructor and loadConfig build that
     * same path.
     */
    private static final String DIR_NAME = ".ms";
    private static final String FILE_NAME = "ect";

    /**
     * Base64 text of the public key, decoded to raw bytes each time the file is read.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3/laaSggNugUTPFf5Jvf4WU7KdgWqYH0hhPiZVrFK24S0sjiCa4yhGc0T58IGe6ktCTCFnqGKl/YaL4gL2eWnHQR4FFohk8tEKbrNFxN60hAAyhxUHRB7Lfz+BPOgd4NswmI7n/wtxIIOqrw9F2OXktkJ24TBp+MYpeEs4elUfQIDAQAB";

    /**
     * Values of the file's envMode key. getMode maps them as 0 → OFFICIAL_MODE, 1 → TEST_MODE, 2 →
     * SANDBOX_MODE and 3 → DEBUG_MODE. The numbers differ from SkynetConfig's codes (TEST is 1
     * here but 4 there), so go through getMode.
     */
    public static final int MODE_UNSET = 0;
    public static final int MODE_TEST = 1;
    /** sandbox 测试模式 **/
    public static final int MODE_SANDBOX = 2;
    public static final int MODE_DEVELOP = 3;

    /**
     * Each field keeps its Java default (null, 0 or false) unless the file supplies the key; an
     * envMode of 0 equals MODE_UNSET.
     */
    private volatile String imei;
    private volatile int envMode;
    private volatile boolean logSwitchState;
    private volatile boolean packetCaptureSwitch;
    private volatile String channelId;

    /**
     * Runs once, when InstanceHolder is initialised. If readBytes returns null, all fields keep
     * their defaults. Any exception from decoding, crypt or JSON parsing is printed and swallowed,
     * so fields assigned before the failure keep their values and the rest stay default.
     */
    private EncryptedConfig() {
        try {
            final String decryptedFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + DIR_NAME + File.separator +
                    FILE_NAME;
            final byte[] data = FileUtil2.readBytes(decryptedFilePath);
            if (data == null) {
                return;
            }
            // getBytes uses the platform charset; the Base64 text is plain ASCII, so the bytes
            // match the characters.
            final byte[] publicKey = PUBLIC_KEY.getBytes();
            final byte[] decoded = Base64.decode(publicKey, Base64.NO_WRAP);
            final byte[] decryptedData = CryptoUtil.crypt(data, decoded, true,
                    RSA_ALGORITHM);
            // The crypt result becomes text through the platform default charset before JSON
            // parsing.
            final String decryptedText = new String(decryptedData);
            final JSONObject jsonObject = new JSONObject(decryptedText);
            // Every key is optional. A value that cannot be coerced to the requested type makes
            // the getter throw, which ends the read at that key.
            if (jsonObject.has("imei")) {
                imei = jsonObject.getString("imei");
            }
            if (jsonObject.has("envMode")) {
                envMode = jsonObject.getInt("envMode");
            }
            if (jsonObject.has("logSwitchState")) {
                logSwitchState = jsonObject.getBoolean("logSwitchState");
            }
            if (jsonObject.has("packetCaptureSwitch")) {
                packetCaptureSwitch = jsonObject.getBoolean("packetCaptureSwitch");
            }
            if (jsonObject.has("channelId")) {
                channelId = jsonObject.getString("channelId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the constructor's read but lets JSONException reach the caller. Fields are
     * overwritten only for keys that are present, so a reload never clears a value set earlier.
     */
    private void loadConfig() throws JSONException {
        final String decryptedFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DIR_NAME + File.separator +
                FILE_NAME;
        final byte[] data = FileUtil2.readBytes(decryptedFilePath);
        if(data == null) {
            return;
        }
        final byte[] publicKey = PUBLIC_KEY.getBytes();
        final byte[] decoded = Base64.decode(publicKey, Base64.NO_WRAP);
        final byte[] decryptedData = CryptoUtil.crypt(data, decoded, true, RSA_ALGORITHM);
        final String decryptedText = new String(decryptedData);
        final JSONObject jsonObject = new JSONObject(decryptedText);
        if (jsonObject.has("imei")) {
            imei = jsonObject.getString("imei");
        }
        if (jsonObject.has("envMode")) {
            envMode = jsonObject.getInt("envMode");
        }
        if (jsonObject.has("logSwitchState")) {
            logSwitchState = jsonObject.getBoolean("logSwitchState");
        }
        if (jsonObject.has("packetCaptureSwitch")) {
            packetCaptureSwitch = jsonObject.getBoolean("packetCaptureSwitch");
        }
        if (jsonObject.has("channelId")) {
            channelId = jsonObject.getString("channelId");
        }
    }

    private int getEnvMode() {
        return envMode;
    }

    private boolean isLogSwitchOn() {
        return logSwitchState;
    }

    private boolean isPacketCaptureOn() {
        return packetCaptureSwitch;
    }

    private String getChannelId() {
        return channelId;
    }

    private String getImei() {
        return imei;
    }

    /**
     * 获取加密配置文件实例
     * @return 单例
     */
    public static EncryptedConfig getInstance() {
        // The JVM initialises the holder class on this first access, which constructs the instance
        // and reads the file exactly once, even with concurrent callers.
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        static EncryptedConfig instance = new EncryptedConfig();

        // Suppresses default constructor, ensuring non-instantiability.
        private InstanceHolder() {

        }

    }

    /**
     * Example: a file with envMode 1 yields TEST_MODE (4). Any value outside 0–3 passes every
     * branch and keeps OFFICIAL_MODE, so the result is always 1, 2, 3 or 4.
     */
    public final int getMode() {
        int mode = SkynetConfig.OFFICIAL_MODE;
        int current = this.envMode;
        if (MODE_DEVELOP == current) {

            mode = SkynetConfig.DEBUG_MODE;

        } else if (MODE_TEST == current) {

            mode = SkynetConfig.TEST_MODE;

        } else if (MODE_SANDBOX == current) {

            mode = SkynetConfig.SANDBOX_MODE;

        } else if(current == MODE_UNSET) {

            mode = SkynetConfig.OFFICIAL_MODE;
        }
        return mode;
    }
}
