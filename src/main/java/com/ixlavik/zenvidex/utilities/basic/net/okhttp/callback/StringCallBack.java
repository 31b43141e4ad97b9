/*
 * Hands the raw response body to the subclass as a String, with no parsing or validation, and
 * routes failures to onError(BasicException, int) the same way as the other callbacks.
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Response;

import java.lang.reflect.Type;

/**
 * 直接以字符串形式返回数据
 */
public abstract class StringCallBack extends Callback<String> {
    public final static String TAG = "BasicCallback";
    public Type mType;
    protected Gson mGson;
    private long mExpireTime;

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // An empty body comes back as an empty string rather than as an error, unlike the JSON
        // callbacks.
        return response.body().string();
    }

    @Override
    public void onErrorOld(Call call, Exception e, int id, int errorCode) {
        // Non-BasicException failures are wrapped with the given errorCode and the exception's
        // message.
        onError(
                e instanceof BasicException ? ((BasicException) e) : new BasicException(errorCode, e.getMessage(), null),
                id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public abstract void onError(BasicException e, int id);
}
