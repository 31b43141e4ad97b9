/*
 * Numeric action IDs for the login and registration screens, held as public static ints so callers
 * compare or report them by value. Login display modes use 1010 to 1014, registration steps use
 * the 1020s, contact uses 1030 and the forum 1040.
 */
package com.ixlavik.zenvidex.usernoui.bean;

public class UserActionIDDef {
    /**
     * 显示快速游戏
     */
    public static int QUICK_LOGIN_ACITON_ID = 1010;

    /**
     * 显示账户输入登陆
     */
    public static int INPUT_LOGIN_ACITON_ID = 1011;

    /**
     * 显示QQ账户登陆
     */
    public static int QQ_LOGIN_ACITON_ID = 1012;

    /**
     * 显示人人账户登陆
     */
    public static int RENREN_LOGIN_ACITON_ID = 1013;

    /**
     * 显示新浪微博账号登陆
     */
    public static int SINA_LOGIN_ACITON_ID = 1014;

    /**
     * 跳转到注册
     */
    public static int TO_REG_ACITON_ID = 1020;

    /**
     * 点击注册
     */
    public static int REG_ACITON_ID = 1021;

    /**
     * 注册失败
     */
    public static int REG_FAILURE_ACITON_ID = 1023;

    /**
     * 论坛
     */
    public static int FORUM_ACITON_ID = 1040;

    /**
     * 联系方式
     */
    public static int CONTACT_ACITON_ID = 1030;

}
