package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 登录后给游戏的openid与sessionid
 */
public class SocialLoginId {
    public String openid;
    public String sessionid;
}
