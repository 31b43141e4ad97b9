package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * 账号接口请求回调
 */
public interface RequestCallback {
    /**
     * @param code 成功时为0
     * @param data 返回数据（返回的json字符串，或解析后的对象）
     */
    void onSuccess(int code, Object data);

    /**
     * @param code 网络错误为-1（data为"网络连接失败"或BasicException，token过期时以" 401"结尾），否则为服务端code（data为返回的json字符串）
     * @param data 错误信息
     */
    void onFail(int code, Object data);
}
