package com.zalrivio.android.ewallet.bean;

/**
 * 电子钱包的用户信息：余额（钻石）。
 */
public class UserInfo {

    public String balance;
}
