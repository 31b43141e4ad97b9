package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：在子线程中解析返回，结果与错误回到主线程
 *
 * @param <T> 解析后的类型
 */
public abstract class Callback<T> {

    /**
     * 解析返回内容（在子线程中执行）
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * 出错，errorCode为http状态码，或本地错误码（网络不通为-200，解析出错为-10000）
     */
    public abstract void onErrorOld(Call call, Exception e, int id, int errorCode);

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
