package com.ixlavik.zenvidex.unifylogin;

/**
 * 游戏设置的属性：hideType 为 setThirdLoginButtonHide 的值（10000 微信与QQ，10002 QQ，10003 微信，其他不展示）
 */
public class PropertyManager {

    private static PropertyManager sInstance;

    public int hideType;

    public static synchronized PropertyManager getInstance() {
        if (sInstance == null) {
            sInstance = new PropertyManager();
        }
        return sInstance;
    }
}
