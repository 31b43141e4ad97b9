/*
 * String keys that name the message channels between Java and the game's JS side. NativeUtils
 * registers handlers for incoming keys and passes outgoing ones to callExternalInterface, so each
 * value must match the key the JS code uses.
 */
package com.zenvodor.tjjh;

/**
 * 这里放通信类型的一些常量
 */
public class NativeCallType {
    /**
     * Used both ways: JS sends it to start a version check, and sendCheckVersion sends the result
     * back.
     */
    public static final String CHECK_VERSION = "CHECK_VERSION";
    public static final String HOTUPDATE_DOWN_PERCENT = "HOTUPDATE_DOWN_PERCENT";
    public static final String USER_LOGOUT = "USER_LOGOUT";
    public static final String OPEN_SDK_WIN = "OPEN_SDK_WIN";
    public static final String DLOG_UI_CLICK = "DLOG_UI_CLICK";
    public static final String PAY_PLATFORM_IDMODEL = "PAY_PLATFORM_IDMODEL";
    public static final String REGISTER = "REGISTER";

    public static final String COMMON_MSG ="COMMON_MSG"; //通用信息



    // android hot update module
    public static final String START_DOWN_UPDATE = "START_DOWN_UPDATE";
    public static final String LOGINDATA_SENDTO_JS ="LOGINDATA_SENDTO_JS";  //发送登陆数据
    public static final String PHONEDATA_SENDTO_JS ="PHONEDATA_SENDTO_JS"; //发送设备数据

}
