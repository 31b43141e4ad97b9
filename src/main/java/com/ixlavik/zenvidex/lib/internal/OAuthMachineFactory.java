package com.ixlavik.zenvidex.lib.internal;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按类型创建 OAuth 流程的一步
 */
public class OAuthMachineFactory {

    /**
     * 刷新访问令牌：取SDK当前持有的令牌（登录插件每次登录后写入缓存的 access_token、token_secret）
     */
    public static final int TYPE_REFRESH_TOKEN = 4;

    public static OAuthMachine createInstance(Context context, int type) {
        if (type != TYPE_REFRESH_TOKEN) {
            throw new IllegalArgumentException("unknown OAuth machine type " + type);
        }
        return new OAuthMachine() {
            @Override
            public void begin() {
                Object token = IdsZenvidexCache.get().get("access_token");
                if (Boolean.TRUE.equals(IdsZenvidexCache.get().get("is_token_ready")) && token != null
                        && !TextUtils.isEmpty(token.toString())) {
                    mMachineListener.onMachineSucceeded(token.toString(), String.valueOf(IdsZenvidexCache.get().get("token_secret")));
                } else {
                    mMachineListener.onMachineFailed("token not ready");
                }
            }
        };
    }
}
