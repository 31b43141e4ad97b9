package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 用户修改的信息类型
 */
public enum ModifyUserInfoType {
    password, phoneNumber
}
