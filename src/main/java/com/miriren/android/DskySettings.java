package com.miriren.android;

/**
 * 支付初始化的设置：游戏ID、用户ID、渠道，QQ钱包和微信支付的应用ID，计费界面方向。
 */
public class DskySettings {

    final String gameId;
    final String userId;
    final String channel;
    String qqAppId;
    String wxAppId;
    /** true为横屏（默认），false为竖屏 */
    boolean orientation = true;

    public DskySettings(String gameId, String userId, String channel) {
        this.gameId = gameId;
        this.userId = userId;
        this.channel = channel;
    }

    public void setQQPayParams(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setWxPayParams(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setOrientation(boolean landscape) {
        this.orientation = landscape;
    }
}
