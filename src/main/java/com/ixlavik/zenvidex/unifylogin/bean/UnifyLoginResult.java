/*
 * Holds the parsed result of a player login: account, game, security and channel parts, a payment
 * group, token values and the Player. Its helpers read Player fields with null guards, so a
 * missing player or an empty field yields an empty string or the channel-token code.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;
import android.util.Log;

/**
 * 玩家登陆结果业务数据解析
 */
public class UnifyLoginResult {
    public Account account;
    public Game game;
    public Security security;
    public Channel channel;
    public String paymentGroup;
    public String token_key;   // 加密密钥
    public String tokenSecret;
    public Player player;   //player实体类

    /**
     * Returns "" when there is no player or the image is null or empty.
     */
    public String getImage() {
        if (player != null && !TextUtils.isEmpty(player.image)) {
            return player.image;
        }
        return "";
    }

    public String getNickName() {
        if (player != null && !TextUtils.isEmpty(player.nickname)) {
            return player.nickname;
        }
        return "";
    }

    @Override
    public String toString() {
        return "UnifyLoginResult{" +
                "account=" + account +
                ", game=" + game +
                ", security=" + security +
                ", channel=" + channel +
                ", paymentGroup='" + paymentGroup + '\'' +
                '}';
    }

    /**
     * Two results are equal only when both have a player and Player.equals matches them, which
     * compares player_id. Two results without players are unequal unless they are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UnifyLoginResult result = (UnifyLoginResult) obj;
        return result.player != null && player != null && result.player.equals(player);

    }

    /**
     * Turns the player's login_type name into its LoginType code. valueOf runs only after the name
     * has matched one of seven constants, so it cannot throw. A null player, a null or unknown
     * name, or "HChannelToken" itself all give 6; for example, "Hwx" gives 5.
     */
    public int getLoginType() {
        if (player != null){
            String login_type = player.login_type;
            LoginType tmp = LoginType.HChannelToken;
            if (LoginType.Hdevice.name().equals(login_type) || LoginType.Hphone.name().equals(login_type) || LoginType.Hcode.name().equals(login_type) || LoginType.Huser.name().equals(login_type)
                    || LoginType.Hqq.name().equals(login_type) || LoginType.Hwx.name().equals(login_type) || LoginType.JIGUANG.name().equals(login_type)) {
                tmp = LoginType.valueOf(login_type);
            }
            Log.i("UnifyLoginResult"," getLoginType login_type: "+login_type+"  getValue: "+tmp.getValue());
            return tmp.getValue();
        }
        return LoginType.HChannelToken.getValue();
    }
}
