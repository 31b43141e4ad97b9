package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 游客账号的用户名与密码
 */
public class UserPwdInfo {
    public String username;
    public String password;
}
