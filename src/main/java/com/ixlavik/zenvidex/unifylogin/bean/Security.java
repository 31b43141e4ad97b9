package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 登录结果中的安全信息
 */
public class Security {
}
