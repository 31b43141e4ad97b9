package com.ixlavik.zenvidex.unifylogin.bean;

import java.util.List;

/**
 * Player实体
 */
public class Player {
    //player_id	string	￼玩家唯一ID
    public String player_id;
    //nickname	string	玩家昵称
    public String nickname;
    //image	string	玩家logo url
    public String image;
    //login_time	string	当前最后一次登录时间，unix时间戳
    public String login_time;
    //login_type	string	最近登录方式： Hwx,微信 ； Hphone,手机号
    public String login_type;
    //is_new_comer	string	是否本次登录新用户 1 是 0 不是
    public String is_new_comer;
    //channel_id	string	最近登录渠道号
    public String channel_id;
    //unionid	string	第三方平台上用户的唯一标识符
    public String unionid;
    //wx_openid	string	微信上用户的唯一标识符
    public String wx_openid;
    //phone	string 	手机号
    public String phone;
    //real_name string	实名认证名字
    public String real_name;
    //is_adult int	是否成年 0是非成年 1成年
    public int is_adult;
    //bind_type	array 	第三方登录类型绑定状态，wx:微信, phone:手机, qq:qq ,id_card:身份证
    public List<String> bind_type;


    /**
     * bind_type is left out of this text; the other fields are printed as-is, including nulls.
     */
    @Override
    public String toString() {
        return "Player{" +
                "player_id='" + player_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", image='" + image + '\'' +
                ", login_time='" + login_time + '\'' +
                ", login_type='" + login_type + '\'' +
                ", is_new_comer='" + is_new_comer + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", phone='" + phone + '\'' +
                ", unionid='" + unionid + '\'' +
                ", wx_openid='" + wx_openid + '\'' +
                ", real_name='" + real_name + '\'' +
                ", is_adult='" + is_adult + '\'' +
                '}';
    }

    /**
     * Two players are equal when their player_id matches. Two null ids also count as equal. All
     * other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Player player = (Player) obj;
        // == covers the case where both ids are null; equals then compares the id text.
        return player_id == player.player_id || (player_id != null && player_id.equals(player.player_id));

    }

    public List<String> getBind_type() {
        return bind_type;
    }

    public void setBind_type(List<String> bind_type) {
        this.bind_type = bind_type;
    }
}
