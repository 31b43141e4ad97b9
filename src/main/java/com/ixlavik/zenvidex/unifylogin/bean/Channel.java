package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 登录结果中的渠道信息
 */
public class Channel {
}
