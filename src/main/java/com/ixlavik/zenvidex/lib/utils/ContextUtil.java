package com.ixlavik.zenvidex.lib.utils;

/**
 * 运行环境相关的工具
 */
public class ContextUtil {

    /**
     * 某个类（如第三方SDK的类）是否在包里。
     */
    public static boolean isEnable(String className) {
        try {
            Class.forName(className, false, ContextUtil.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
