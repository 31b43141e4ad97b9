/*
 * Holds the game and player identity sent with events: build number, server id, game id and app
 * key, client version, channel, package, zone, level, uid and a bind flag. Every accessor stores
 * or returns its field unchanged, so unset strings read as null. OnlineTimeConfigBean reads the
 * app key from the instance returned by InitParamHandler.getGameInfoBean to choose its heartbeat
 * rule. clone copies fields shallowly, and since they are all strings or an int, later setters on
 * the copy do not affect the original.
 */
package com.calbedex.v2.model;

public class GameInfoBean implements Cloneable {
    /**
     * 渠道构建号
     */
    private String buildNumber;
    /**
     * 区服ID
     */
    private String gameSvrId;
    /**
     * 游戏ID
     */
    private String vGameId;
    /**
     * 游戏应用APPID
     */
    private String vGameAppkey;
    /**
     * 游戏版本号
     */
    private String clientVersion;
    /**
     * game channel
     */
    private String channelID;
    /**
     * game gpkg
     */
    private String gpkg;
    /**
     * 角色登录所在的区ID
     */
    private String zoneId;
    /**
     * 角色登录所在级别
     */
    private int level;
    /**
     * 用户标识
     */
    private String uid;
    /**
     * 区服绑定标记
     */
    private String bandFlag;


    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getGameSvrId() {
        return gameSvrId;
    }

    public void setGameSvrId(String gameSvrId) {
        this.gameSvrId = gameSvrId;
    }

    public String getvGameId() {
        return vGameId;
    }

    public void setvGameId(String vGameId) {
        this.vGameId = vGameId;
    }

    /**
     * Compared with SpecialBean.appKey in OnlineTimeConfigBean.getCurrentGameConfig; a null key
     * here means no app-key rule can match.
     */
    public String getvGameAppkey() {
        return vGameAppkey;
    }

    public void setvGameAppkey(String vGameAppkey) {
        this.vGameAppkey = vGameAppkey;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getGpkg() {
        return gpkg;
    }

    public void setGpkg(String gpkg) {
        this.gpkg = gpkg;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * level is a primitive int, so an unset level reads as 0 rather than null.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBandFlag() {
        return bandFlag;
    }

    public void setBandFlag(String bandFlag) {
        this.bandFlag = bandFlag;
    }

    /**
     * If super.clone failed, the trace would be printed and null returned instead of a copy.
     */
    @Override
    public GameInfoBean clone() {
        GameInfoBean gameInfo = null;
        try {
            gameInfo = (GameInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return gameInfo;
    }
}
