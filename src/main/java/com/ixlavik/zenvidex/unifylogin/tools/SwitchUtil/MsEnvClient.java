/*
 * Loads process-wide environment settings (IMEI, environment mode, log switch, packet-capture
 * switch and channel ID) from an RSA-encrypted JSON file on external storage into one shared
 * instance. The first call to getInstance builds the instance, and its constructor reads the file
 * at that point. Any setting the file does not supply keeps its default of null, 0 or false, and a
 * default envMode of 0 equals ONLINE_MODE. Calling initialize again rereads the file into the same
 * volatile fields. getTempThreadPool shares no state with the settings and builds a fresh executor
 * on every call.
 */
package com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.dorvevio.tools.SwitchUtil.Consts;
import com.ms.sdk.utils.EncryptUtils;
import com.ms.sdk.utils.FileIOUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MsEnvClient {

    /**
     * Possible values of envMode as read from the config; an absent or unreadable config leaves
     * envMode at 0, which is ONLINE_MODE.
     */
    public static final int ONLINE_MODE = 0;
    public static final int TEST_MODE = 1;
    public static final int SANDBOX_MODE = 2;
    public static final int DEVELOP_MODE = 3;

    private volatile String imei;

    private volatile int envMode;
    private volatile boolean logSwitchState;
    private volatile boolean packetCaptureSwitch;
    private volatile String channelId;

    /**
     * Holder class: the JVM initializes it on the first getInstance call and only once, so exactly
     * one MsEnvClient is built, and the config is read at that moment.
     */
    private static class InnerClass {
        static MsEnvClient msEnvClient = new MsEnvClient();
    }

    private MsEnvClient() {
        initialize(null);
    }

    public static MsEnvClient getInstance(){
        return InnerClass.msEnvClient;
    }

    /**
     * Any exception from the read is logged and swallowed. The callback runs from finally, so it
     * fires whether or not the read succeeded. If the read fails partway, the fields assigned
     * before the failure keep their new values.
     */
    public void initialize(MSEnvClientInitCallback callback) {
        try {
            readConfigFile();
        } catch(Exception e){
            Log.i("MsEnvClient", "readConfigFile Fail");
        } finally {
            if(callback != null)
                callback.initialized();
        }
    }

    /**
     * Builds a new single-thread executor on each call, and the caller owns it. The queue is
     * unbounded, so DiscardPolicy only drops tasks submitted after shutdown.
     * allowCoreThreadTimeOut lets the lone thread end after 10 seconds idle.
     */
    public ThreadPoolExecutor getTempThreadPool(){
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1,
                1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable,"ms_env_temp_thread_" + runnable.hashCode());
            }
        });
        executor.allowCoreThreadTimeOut(true);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        return executor;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getEnvMode() { return envMode;}
    public boolean isLogSwitchState(){
        return logSwitchState;
    }
    public boolean isPacketCaptureSwitch(){
        return packetCaptureSwitch;
    }

    // Reads the RSA-encrypted environment config from external storage.
    private void readConfigFile() throws JSONException{
        byte[] bytes = FileIOUtils.readFile2BytesByStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Consts.CONFIG_PATH + File.separator + Consts.CONFIG_NAME);
        if(bytes == null)return;
        // Decrypts with the Base64-decoded public key from Consts using the PKCS1 transformation.
        // A decryption error propagates to initialize's catch.
        bytes = EncryptUtils.decryptRSA(bytes, Base64.decode(Consts.RSA_PUBLIC_KEY.getBytes(), Base64.NO_WRAP),true, "RSA/ECB/PKCS1Padding");
        // Uses the platform default charset.
        String json = new String(bytes);
        JSONObject jsonObject = new JSONObject(json);
        // Each key is optional: a present key overwrites its field and an absent key leaves the
        // previous value. A value of the wrong type makes the getter throw JSONException, which
        // stops the remaining keys from being read.
        if(jsonObject.has("imei")){
            imei = jsonObject.getString("imei");
        }
        if(jsonObject.has("envMode")){
            envMode = jsonObject.getInt("envMode");
        }
        if(jsonObject.has("logSwitchState")){
            logSwitchState = jsonObject.getBoolean("logSwitchState");
        }
        if(jsonObject.has("packetCaptureSwitch")){
            packetCaptureSwitch = jsonObject.getBoolean("packetCaptureSwitch");
        }
        if(jsonObject.has("channelId")){
            channelId = jsonObject.getString("channelId");
        }
    }

    public String getImei() {
        return imei;
    }
}
