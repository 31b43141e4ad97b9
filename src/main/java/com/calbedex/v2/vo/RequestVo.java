/*
 * Holds the common fields sent with a report: game, user, role, channel, zone and server
 * identifiers, guest flag, extension and user properties, online time, level and friend count.
 * Unlike the other value classes, every field here is private, so access is only through the
 * getters and setters. Each accessor just reads or writes its one field, with no checks or
 * conversion.
 */
package com.calbedex.v2.vo;

public class RequestVo {
    //-----通用属性
    private String vGameId;// 游戏ID 平台提供
    private String vOpenId; // openid
    private String vGameUsersid; //  用户映射到游戏平台的id
    private String roleId; // 角色的唯一标识
    private String extStr1; //预留字段
    /**
     * Kept as a String, so it is compared by text content and never read as a number.
     */
    private String bandFlag; //渠道号

    private String vUsersid;  // 平台分配的唯一id
    private String vPlatformUserId;  // 渠道用户的id
    private String ZoneId;  // 分区ID
    /**
     * Stored as text, with no check on format.
     */
    private String GameSvrId;  // 游戏服务器ID就是IP
    /**
     * Stored as text, so it must be compared as "1" and so on, not as the number.
     */
    private String LoginType;    // 用户登录的渠道号 0 qq游戏 1 微信 2 qq空间 3 程序生成 4 其他
    private String ChannelOpenId;  // 渠道账号的id
    /**
     * A plain int defaults to 0, so a request built without calling setGuestFlag is read as a
     * normal user. Values other than 0 and 1 are accepted as given.
     */
    private int GuestFlag; //0 或者1 0正常用户数据1游客用户数据

    /**
     * Kept as one String, and this class never parses it. Any structure inside it is up to whoever
     * writes and reads it.
     */
    private String InnerExtProps;  //自定义扩展属性
    private String userProperty; // 用户属性值。

    /**
     * Held as text in the format shown and never parsed here, so a malformed time is only found by
     * whoever later reads it.
     */
    private String OnlineTime; // 当前在线事件 格式YYYY-MM-DD HH:mm:ss
    private int Level;

    /**
     * Defaults to 0 when not set, which looks the same as a player with no friends.
     */
    private int PlayerFriendsNum;// 好友数量

    public int getGuestFlag() {
        return GuestFlag;
    }

    public void setGuestFlag(int guestFlag) {
        GuestFlag = guestFlag;
    }

    public String getChannelOpenId() {
        return ChannelOpenId;
    }

    public void setChannelOpenId(String channelOpenId) {
        ChannelOpenId = channelOpenId;
    }

    public String getInnerExtProps() {
        return InnerExtProps;
    }

    public void setInnerExtProps(String innerExtProps) {
        this.InnerExtProps = innerExtProps;
    }

    public String getLoginType() {
        return LoginType;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    public String getGameSvrId() {
        return GameSvrId;
    }

    public void setGameSvrId(String gameSvrId) {
        GameSvrId = gameSvrId;
    }

    public String getvUsersid() {
        return vUsersid;
    }

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }

    public String getvPlatformUserId() {
        return vPlatformUserId;
    }

    public void setvPlatformUserId(String vPlatformUserId) {
        this.vPlatformUserId = vPlatformUserId;
    }

    /**
     * The field is named ZoneId, but these accessors make the bean property zoneId. A mapper that
     * reads fields and one that reads getters would therefore use different key names, and the
     * same holds for GameSvrId, LoginType, ChannelOpenId, OnlineTime, Level and the other
     * capitalised fields.
     */
    public String getZoneId() {
        return ZoneId;
    }

    public void setZoneId(String zoneId) {
        ZoneId = zoneId;
    }


    public String getOnlineTime() {
        return OnlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        OnlineTime = onlineTime;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }


    public int getPlayerFriendsNum() {
        return PlayerFriendsNum;
    }

    public void setPlayerFriendsNum(int playerFriendsNum) {
        PlayerFriendsNum = playerFriendsNum;
    }

    /**
     * The lower-case v after get gives the bean property name vGameId, which matches the field.
     * The same pattern keeps the other v-prefixed names intact.
     */
    public String getvGameId() {
        return vGameId;
    }

    public void setvGameId(String vGameId) {
        this.vGameId = vGameId;
    }

    public String getvOpenId() {
        return vOpenId;
    }

    public void setvOpenId(String vOpenId) {
        this.vOpenId = vOpenId;
    }

    public String getvGameUsersid() {
        return vGameUsersid;
    }

    public void setvGameUsersid(String vGameUsersid) {
        this.vGameUsersid = vGameUsersid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }

    public String getBandFlag() {
        return bandFlag;
    }

    public void setBandFlag(String bandFlag) {
        this.bandFlag = bandFlag;
    }


}
