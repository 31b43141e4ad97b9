package com.ixlavik.zenvidex.base;

/**
 * 插件的公共接口：按方法名调用插件的方法。
 */
public interface PluginInterface {

    /**
     * 按名称调用插件的方法（也可以是静态方法）。
     *
     * @param methodName 方法名
     * @param paramsType 参数类型，为null时表示无参数
     * @param params     参数
     * @return 方法的返回值
     */
    Object invoke(String methodName, Class<?>[] paramsType, Object[] params);
}
