/*
 * Turns a JSON response body into the type argument that the concrete subclass declares, but only
 * when the body carries a "code" field equal to 0. The constructor resolves that type once by
 * reflection. parseNetworkResponse then reads the body, checks the code, and either returns the
 * Gson result or throws a BasicException. Error callbacks from the base Callback are converted
 * into BasicException and passed to the abstract onError(BasicException, int).
 */
package com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback;

import android.text.TextUtils;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import okhttp3.Call;
import okhttp3.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 按子类声明的泛型类型解析返回数据,code不为0时按BasicException处理
 *
 * @param <T>
 */
public abstract class BasicCallback<T> extends Callback<T> {
    public final static String TAG = "BasicCallback";
    public Type mType;
    protected Gson mGson;
    private long mExpireTime;

    public BasicCallback() {
        mGson = new Gson();
        //获取子类声明的泛型类型,用于后续的解析
        mType = getSuperclassTypeParameter(getClass());
    }

    public BasicCallback(long expireTime) {
        mGson = new Gson();
        //获取子类声明的泛型类型,用于后续的解析
        mType = getSuperclassTypeParameter(getClass());
        this.mExpireTime = expireTime;
    }

    /**
     * Works only when the class's direct superclass is parameterized: new
     * BasicCallback<List<User>>(){} yields List<User>, while a raw or non-generic direct
     * superclass is a plain Class and is rejected. Canonicalizing gives Gson a type it can use for
     * nested generics.
     */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        BasicException exception = null;
        // OkHttp's body string can be read only once, so everything below works from this one
        // copy.
        String jsonStr = response.body().string();

        // A null or zero-length body fails before JSON parsing, with code -10000.
        if (TextUtils.isEmpty(jsonStr)) {
            exception = new BasicException(-10000,
                    "服务器返回数据解析错误", jsonStr);
            throw exception;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Integer rather than int, so that a missing field (null) is told apart from 0; a
            // non-numeric value makes getInt throw, and the catch below handles it.
            Integer code = null;
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }
            //没有code值或有code值不为0
            if ((code == null)
                    || code != 0){
                // For a body such as {"code":401,...}, the whole body is deserialized into
                // BasicException by Gson and thrown as the error.
                exception = mGson.fromJson(jsonStr,BasicException.class);
                throw exception;
            } else {

                T res = mGson.fromJson(jsonStr, mType);
                // A body whose code is 0 but which Gson maps to null is treated as a parse failure
                // rather than returned.
                if (res == null)  {
                    exception = new BasicException(-10000,
                            "服务器返回数据解析错误", jsonStr);
                   throw exception;
                } else {
                    return res;
                }
            }
        } catch (Exception e) {
            // This catch also receives the BasicException thrown inside the try; since exception
            // is already set, it is rethrown unchanged. Only unexpected failures, such as
            // malformed JSON or a Gson error, are wrapped with -10000 and their message.
            if (exception == null) {
                exception = new BasicException(-10000,
                        "服务器返回数据解析错误:" + e.getMessage(), jsonStr);
            }
            throw exception;
        }
    }

    /**
     * Keeps an incoming BasicException as it is; any other exception is wrapped using the supplied
     * errorCode and its message.
     */
    @Override
    public void onErrorOld(Call call, Exception e, int id,int errorCode) {
        onError(
                e instanceof BasicException ? ((BasicException) e) : new BasicException(errorCode,e.getMessage(),null) ,
                id);
    }

    /**
     * Left empty; subclasses get errors through the BasicException overload that onErrorOld calls.
     */
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public abstract void onError(BasicException e,int id);
}
