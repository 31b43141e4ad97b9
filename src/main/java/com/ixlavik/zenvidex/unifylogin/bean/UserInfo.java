/*
 * Builds the user data handed to the game from the cached login result. AccountManager supplies
 * the login result and social ids, UnifyLoginCache supplies the tokens, channel and activity, and
 * SwitchManager supplies the settings that decide whether the phone and uid are hidden.
 * createUserInfo copies fields into nested account and game holders, maps the login type onto its
 * own 0–5 scale and computes a user-center red-dot flag. A login result must be cached first, or
 * createUserInfo returns null.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.Debug.UnifyDebug;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.zenvidex.library.nuuid.helper.DevicesUtil;

import java.util.ArrayList;

public class UserInfo {

    public static UserInfo createUserInfo(){
        //获取登录成功业务结果数据
        UnifyLoginResult loginCache = AccountManager.getInstance().getUnifyLoginResult();
        UserInfo userInfo = new UserInfo();
        // Returns null when nothing is cached. Past this point player, account, game and
        // player.bind_type must all be non-null, or the field copies below throw
        // NullPointerException.
        if(loginCache == null) return null;
        userInfo.account_info = new UserInfo.AccountInfo();
        userInfo.game_info = new UserInfo.GameInfo();
        // The tokens are read from UnifyLoginCache, not from the login result.
        userInfo.accessToken = UnifyLoginCache.get().getAccessToken();
        userInfo.consumerKey = UnifyLoginCache.get().getTokenSecret();
        // Runs after account_info is created, since it writes loginType into it.
        userInfo.setUserInfoLoginType(loginCache);
        // The list's toString gives text such as "[wx, qq]".
        userInfo.account_info.bind = loginCache.player.bind_type.toString();
        userInfo.account_info.mobile = loginCache.account.phone;
        userInfo.account_info.hasPhone = TextUtils.isEmpty(loginCache.account.phone) ? "0" : "1";
        userInfo.account_info.read_name = loginCache.player.real_name;
        userInfo.account_info.hasRealName = TextUtils.isEmpty(loginCache.player.real_name) ? "0" : "1";
        userInfo.account_info.nick_name = loginCache.player.nickname;
        userInfo.account_info.player_id = loginCache.player.player_id;
        userInfo.account_info.uid = loginCache.account.uid;
        userInfo.account_info.unionid = loginCache.player.unionid;
        userInfo.account_info.wx_openid = loginCache.player.wx_openid;
        userInfo.account_info.avatar_url = loginCache.player.image;
        userInfo.account_info.gender = "" + loginCache.account.gender;
        // A missing members list becomes an empty one, so callers can iterate over it without a
        // null check.
        userInfo.account_info.members = loginCache.account.members == null ? new ArrayList<>() : loginCache.account.members;
        // A null from getSocialLoginId would throw here, as its fields are read directly.
        userInfo.openId = AccountManager.getInstance().getSocialLoginId().openid;
        userInfo.sessionId = AccountManager.getInstance().getSocialLoginId().sessionid;
        userInfo.game_info.game_id = loginCache.game.id;
        userInfo.game_info.game_name = loginCache.game.name;
        userInfo.channel_id = UnifyLoginCache.get().getChannel();
        // When phone_return is 0, the middle four digits of an eleven-digit run are masked, so
        // "13812345678" becomes "138****5678"; text without such a run is left unchanged.
        if (SwitchManager.getInstance().getSwitchInfo().getPhone_return() == 0 && !TextUtils.isEmpty(loginCache.account.phone)) {
            userInfo.account_info.mobile = loginCache.account.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        // When uid_return is 0, the uid copied above is replaced by an empty string.
        if (SwitchManager.getInstance().getSwitchInfo().getUid_return() == 0) {
            userInfo.account_info.uid = "";
        }
        // When UnifyDebug.isDebug is true, the player id copied earlier is overridden by a device
        // UUID.
        if(UnifyDebug.isDebug()) {
            userInfo.account_info.player_id = DevicesUtil.getUuidForDevices(UnifyLoginCache.get().getmActivity());
        }
        userInfo.usercenterRedDot = getUsercenterRedDotState();
        return userInfo;
    }

    /**
     * Maps login_type names onto the account-info scale, which differs from the LoginType codes.
     * Hphone, Hcode and JIGUANG all give 1, Huser gives 2 rather than 3, Hqq gives 3 and Hwx gives
     * 4.
     */
    private void setUserInfoLoginType(UnifyLoginResult result){
        String lastLoginType = result.player.login_type;
        if (LoginType.Hdevice.name().equals(lastLoginType)) {
            getAccountInfo().loginType = 0;
        } else if (LoginType.Hphone.name().equals(lastLoginType) || LoginType.Hcode.name().equals(lastLoginType) || LoginType.JIGUANG.name().equals(lastLoginType) ) {
            getAccountInfo().loginType = 1;
        } else if (LoginType.Huser.name().equals(lastLoginType)) {
            getAccountInfo().loginType = 2;
        } else if (LoginType.Hqq.name().equals(lastLoginType)) {
            getAccountInfo().loginType = 3;
        } else if (LoginType.Hwx.name().equals(lastLoginType)) {
            getAccountInfo().loginType = 4;
        } else {//first login channel login type default  other ( channel login )
            getAccountInfo().loginType = 5;
        }
    }

    public AccountInfo getAccountInfo() {
        return account_info;
    }

    //一.账号信息
    public AccountInfo account_info;
    //获取SessionId
    public String sessionId;
    public String accessToken;
    public String consumerKey;
    //获取OpenId
    public String openId;

    public static class  AccountInfo {
        //         0:设备登录 1:手机号登录 2:帐号登录 3:qq登录 4:微信登录 5、渠道登录
        public int loginType;
        //当前绑定情况，字符串数组，wx:微信绑定，phone:手机绑定，qq:qq绑定。例如[“wx”,”qq”]
        public String bind;
        //手机号（可能为掩码）
        public String mobile;
        //是否保存过手机号
        public String hasPhone;
        //是否实名
        public String hasRealName;
        //实名认证名字
        public String read_name;
        //昵称
        public String nick_name;
        public String uid;
        //第三方平台上用户的唯一标识符
        public String unionid;
        //取微信open id
        public String wx_openid;
        public int pidChangeWithLogin = 0;
        // player id 游戏账户id
        public String player_id;
        //头像地址
        public String avatar_url;
        //性别
        public String gender;
        public ArrayList<MemberBean> members;
    }

    public class MemberBean {
        public String card_type;
        public int level;
        public int renewal;
        public String renewal_type;
        public long end_time;

        @Override
        public String toString() {
            return "MemberBean ==>> card_type:" + card_type + ", level:" + level + ", renewal:" + renewal + ", renewal_type:" + renewal_type + ", end_time:" + end_time;
        }
    }

    public GameInfo game_info;
    public String channel_id;

    public GameInfo getGameInfo() {
        return game_info;
    }

    public static class GameInfo {
        public String game_id;
        public String game_name;
    }

    public boolean usercenterRedDot;

    /**
     * Lights the dot when a switch asks for a step the player has not done: induce_bind 1 with no
     * phone, obtain_wx_info 1 with neither image nor nickname, setpassword_switch 1 with no
     * password, or is_realname 1 with no real name. For example, induce_bind 1 with an empty phone
     * gives true, and with no cached login the result is false.
     */
    public static boolean getUsercenterRedDotState() {
        if (AccountManager.getInstance().getUnifyLoginResult() == null) {
            return false;
        }
        UnifyLoginResult cacheUser = AccountManager.getInstance().getUnifyLoginResult();
        if ((SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1 && TextUtils.isEmpty(cacheUser.player.phone)) ||
                (SwitchManager.getInstance().getSwitchInfo().getObtain_wx_info() == 1 && TextUtils.isEmpty(cacheUser.getImage()) && TextUtils.isEmpty(cacheUser.getNickName())) ||
                (SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch() == 1 && !cacheUser.account.has_password) ||
                (SwitchManager.getInstance().getSwitchInfo().getIs_realname() == 1 && TextUtils.isEmpty(cacheUser.player.real_name))){
            return true;
        }
        return false;
    }
}
