package com.ixlavik.zenvidex.unifylogin.bean;

import java.util.ArrayList;

/**
 * 登录结果中的账号信息
 */
public class Account {
    public String uid;
    public String phone;
    public int gender;
    public boolean has_password;
    public long last_login_time;
    public ArrayList<UserInfo.MemberBean> members;

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "Account{uid='" + uid + "', has_password=" + has_password + ", last_login_time=" + last_login_time + "}";
    }
}
