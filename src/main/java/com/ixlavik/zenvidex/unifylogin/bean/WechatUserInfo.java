package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 微信用户资料
 */
public class WechatUserInfo {
    public String nickname;
    public String headimgurl;
    public String sex;
    public String city;
    public String province;
    public String country;
}
