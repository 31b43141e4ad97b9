package com.ixlavik.zenvidex.unifylogin.third.shanyan;

/**
 * 闪验一键登录授权结果（SDK返回的json）
 */
public class ShanyanAuthBean {
    public String token;
}
