/*
 * Holds user-level event fields: user ids, friend count, role id, platform user id, online time
 * and a user-property string. Accessors store and return values unchanged, except
 * getPlatformUserId, which maps null or empty to "". clone gives a shallow copy, or null after
 * printing the trace on failure.
 */
package com.calbedex.v2.model;

import android.text.TextUtils;

public class UserParamBean implements Cloneable {

    /**
     * 用户ID
     */
    private String vUsersid;
    /**
     * 游戏自定义的用户ID
     */
    private String vGameUsersid;

    /**
     * 好友数量
     */
    private int playerFriendsNum;

    /**
     * 当前角色ID
     */
    private String roleId;

    /**
     * 平台用户ID
     */
    private String vPlatformUserId;

    /**
     * 在线时长
     */
    private Long onlineTime;

    private String userProperty;

    public String getvUsersid() {
        return vUsersid;
    }

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }

    public String getvGameUsersid() {
        return vGameUsersid;
    }

    public void setvGameUsersid(String vGameUsersid) {
        this.vGameUsersid = vGameUsersid;
    }

    public int getPlayerFriendsNum() {
        return playerFriendsNum;
    }

    /**
     * No range check, so any int, including a negative one, is stored as given; unset reads as 0.
     */
    public void setPlayerFriendsNum(int playerFriendsNum) {
        this.playerFriendsNum = playerFriendsNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Boxed Long, so it is null until set; unboxing an unset value throws NullPointerException.
     */
    public Long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    /**
     * Never returns null: a null or empty value comes back as "", while the field itself keeps
     * whatever was set.
     */
    public String getPlatformUserId() {
        if (TextUtils.isEmpty(vPlatformUserId)) {
            return "";
        }
        return vPlatformUserId;
    }

    public void setvPlatformUserId(String vPlatformUserId) {
        this.vPlatformUserId = vPlatformUserId;
    }

    @Override
    public UserParamBean clone() {
        UserParamBean userParamBean = null;
        try {
            userParamBean = (UserParamBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userParamBean;
    }
}
