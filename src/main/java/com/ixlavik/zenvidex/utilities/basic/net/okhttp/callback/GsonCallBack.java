/*
 * Resolves the subclass's declared type the same way BasicCallback does, but deserializes the
 * whole body straight into that type with no "code" check. Empty bodies and Gson failures become
 * BasicException with code -10000. Errors reach subclasses through onError(BasicException, int).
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

/**
 * 按子类声明的泛型类型直接用Gson解析返回数据
 *
 * @param <T>
 */
public abstract class GsonCallBack<T> extends Callback<T> {
    public final static String TAG = "BasicCallback";
    public Type mType;
    protected Gson mGson;
    private long mExpireTime;

    public GsonCallBack() {
        mGson = new Gson();
        //获取子类声明的泛型类型,用于后续的解析
        mType = getSuperclassTypeParameter(getClass());
    }

    public GsonCallBack(long expireTime) {
        mGson = new Gson();
        //获取子类声明的泛型类型,用于后续的解析
        mType = getSuperclassTypeParameter(getClass());
        this.mExpireTime = expireTime;
    }

    /**
     * Same resolution as in BasicCallback: the direct superclass must carry a type argument,
     * otherwise it throws.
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
        String jsonStr = response.body().string();

        // Only null or zero-length bodies are rejected here; a non-empty body that is not valid
        // JSON fails inside fromJson instead.
        if (TextUtils.isEmpty(jsonStr)) {
            throw new BasicException(-10000,
                    "服务器返回数据解析错误", jsonStr);
        }
        try {
            // A body that is the literal null yields a null result, which is returned as it is.
            return mGson.fromJson(jsonStr, mType);
        } catch (Exception e) {
                // Any Gson failure is reported with code -10000 and the underlying message.
                throw new BasicException(-10000,
                        "服务器返回数据解析错误:" + e.getMessage(), jsonStr);
        }
    }

    @Override
    public void onErrorOld(Call call, Exception e, int id,int errorCode) {
        // An existing BasicException passes through; any other exception is wrapped with errorCode
        // and its message.
        onError(
                e instanceof BasicException ? ((BasicException) e) : new BasicException(errorCode,e.getMessage(),null) ,
                id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public abstract void onError(BasicException e,int id);
}
