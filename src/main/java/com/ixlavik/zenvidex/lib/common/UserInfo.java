package com.ixlavik.zenvidex.lib.common;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfo {

    public String gameId;
    public String openId;
    public String sessionId;
    public String extraInfo;
    public String mobile;
    public String nickName;
    public String avatarUrl;
    public String gender;
    public String playerId;
    public String wxOpenId;
    public String wxUnionId;
    public String hasBind;

    /** 1：已绑定手机 */
    public int hasMobile;

    /** 1：已实名 */
    public int hasCard;

    public int pidChangeWithLogin;

    public boolean hasThirdPlatform;
}
