package com.ixlavik.zenvidex.utilities.component.share.obs;

import java.util.HashMap;

/**
 * post() 调用结果回调
 */
public interface PostListener {

    void onSuccess(HashMap<String, Object> result);

    void onFail(String message);
}
