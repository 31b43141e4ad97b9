package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 短信验证码类型，name即请求时的type
 */
public enum CodeType {
    login, bind, resetpasswd, replace, check_bind
}
