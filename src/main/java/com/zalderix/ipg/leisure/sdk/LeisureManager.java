/*
 * Process-wide entry point that holds the configuration, builds the encrypted request strings,
 * fetches the page settings over HTTP and opens the presenting activity. apply must run first with
 * a non-null config, or getInstance throws. Callers pass encryptVersion and encryptGameInfo to
 * getInfo, whose CallBack receives the reply's data field or an error message. The code-copy
 * listener stored here is read by both presenters when a user confirms a copied code.
 */
package com.zalderix.ipg.leisure.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.assetloader.RSACrypt;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LeisureManager {

    private static final String TAG = "LeisureManager";

    private static LeisureManager instance;

    /**
     * Starts as a no-op so the presenters always have something to call until the app sets its own
     * listener.
     */
    CodeCopyListener codeCopyListener = new CodeCopyListener() {
        @Override
        public void onCoped(String code) {
        }
    }; //兑换码复制成功回调

    private LeisureConfig config;
    /**
     * Raw and Base64 results of the latest encrypt call. Every call overwrites them, and a failure
     * clears them.
     */
    private byte[] encryptValue;
    private String encrypt;
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC35IRKTz6Q5bQKeRVa8fbPFOxs5hgJlzipB1aHA0zaGtbNMhdnBUufhdvqvfAzw4IPJ6qZiiEKrPxaYLP2lwtdTKtlmME0TGzEPzWzw8taPDBAoxU9+cdIvgLDklKxv068USdF5ykTdZv7Lmui4dxbQ9Nd2QKMKWTCuuaOjpc9hwIDAQAB";

    private boolean isTest = false;

    public static LeisureManager getInstance() {
        // Both checks matter: apply(null) creates the instance but leaves it unusable.
        if (instance == null || instance.config == null) {
            throw new NullPointerException("请先设置LeisureConfig, 并使用到apply中");
        }

        return instance;
    }

    public static void apply(LeisureConfig config) {
        // The lock only guards creation. The config is assigned outside it, so each later apply
        // replaces the config on the same instance.
        synchronized (TAG) {
            if (instance == null) {
                instance = new LeisureManager();
            }
        }

        instance.config = config;
    }

    public String encryptGameInfo() {
        // With the three-argument config this encrypts
        // service_name=&service_id=&role_name=&role_id=.
        return encrypt("service_name=" + config.getServiceName()
                + "&service_id=" + config.getServiceId()
                + "&role_name=" + config.getRoleName()
                + "&role_id=" + config.getRoleId());
    }

    /**
     * Returns the RSA-encrypted bytes of source as Base64, or null if RSACrypt throws.
     * Base64.DEFAULT output includes line breaks.
     */
    public String encrypt(String source) {
        LogUtil.d(TAG, "encrypt: source = " + source);
        try {
            encryptValue = RSACrypt.encryptByPublicKey(source.getBytes(), PUBLIC_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "encrypt: " + e.getMessage(), e);
            encryptValue = null;
            encrypt = null;
            return null;
        }
        encrypt = Base64.encodeToString(encryptValue, Base64.DEFAULT);
        return encrypt;
    }

    public String encryptVersion() {
        // Integer division gives whole seconds, so for example 12345 ms becomes 12.
        long currentTimeMillis = System.currentTimeMillis();
        currentTimeMillis /= 1000;
        return encrypt("uid=" + config.getUid()
                        + "&game_id=" + config.getGameId()
                        + "&player_id=" + config.getPlayId()
                        + "&os=2&sdk_version=1.0.3"
                        + "&api_version=1"
                        + "&time=" + currentTimeMillis
        );
    }

    public void setCodeCopyListener(CodeCopyListener codeCopyListener) {
        this.codeCopyListener = codeCopyListener;
    }

    /**
     * Both overloads only launch IPGPresentActivity, which requests the settings itself.
     */
    public void start(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), IPGPresentActivity.class));
    }

    public void start(Activity activity) {
        activity.startActivity(new Intent(activity, IPGPresentActivity.class));
    }

    public void getInfo(String version, String gameInfo, final CallBack callback) {
        // Failed encryption ends here, synchronously on the caller's thread, with no network call.
        if (version == null || gameInfo == null) {
            callback.failure("encrypt failed");
            return;
        }
        OkHttpClient httpClient = new OkHttpClient();
        String host = isTest ? "http://192.168.4.124:3000" : "https://sdk-api.example";
        String url = Uri.parse(host + "/sdk/setting/info").buildUpon()
                .build()
                .toString();

        FormBody data = new FormBody.Builder()
                .add("token", version)
                .add("game_info", gameInfo)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(data)
                .build();
        // enqueue sends the request asynchronously, and both callbacks run on an OkHttp background
        // thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status reports its code. A c of 0 hands over the data string, and any
                // other c hands over message. A missing c or an unreadable body becomes a failure
                // through the caught exceptions.
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject jso = new JSONObject(responseBody);
                        if (jso.getInt("c") == 0) {
                            callback.success(jso.optString("data"));
                        } else {
                            callback.failure(jso.optString("message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.failure(e.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.failure(e.getMessage());
                    }
                } else {
                    callback.failure("request failed , reponse's code is : " + response.code());
                }

                response.body().close();
                response.close();
            }
        });
    }

    /**
     * Receives either the reply's data string or an error message.
     */
    public interface CallBack {
        void success(String data);

        void failure(String msg);
    }
}
