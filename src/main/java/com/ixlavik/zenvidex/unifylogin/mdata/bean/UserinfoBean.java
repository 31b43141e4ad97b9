/*
 * Fields of the current user that reports copy into their JSON.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.bean;

public class UserinfoBean {
    // 用户唯一编码
    public String pid;

    public String minors;

    // 是否访客模式
    public String isVisitor;
}
