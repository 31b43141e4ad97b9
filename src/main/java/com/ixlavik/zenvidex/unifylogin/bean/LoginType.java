/*
 * Enumerates the login methods, pairing each with a fixed int code from 0 to 7 that getValue
 * returns.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

/*
 * 登录类型
 * HChannelToken为第三方登录统一类型
 */
public enum LoginType {

    Hdevice(0), Hphone(1), Hcode(2), Huser(3), Hqq(4), Hwx(5), HChannelToken(6), JIGUANG(7);
    private int value = 0;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
