package com.ixlavik.zenvidex.unifylogin.Debug;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.bean.Account;
import com.ixlavik.zenvidex.unifylogin.bean.Game;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.Player;
import com.ixlavik.zenvidex.unifylogin.bean.SocialLoginId;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.zenvidex.library.nuuid.helper.DevicesUtil;

import java.util.ArrayList;

/**
 * 调试模式（openDebugMode 非0时）：不请求服务端，以本机设备号作为玩家直接登录
 */
public class UnifyDebug {

    private static UnifyDebug sInstance;
    private int debugModel;

    public static synchronized UnifyDebug getInstance() {
        if (sInstance == null) {
            sInstance = new UnifyDebug();
        }
        return sInstance;
    }

    public void setDebugModel(int debugModel) {
        this.debugModel = debugModel;
    }

    public static boolean isDebug() {
        return getInstance().debugModel != 0;
    }

    public void login(Activity activity, UnifyLoginListener listener) {
        UnifyLoginResult result = new UnifyLoginResult();
        result.player = new Player();
        result.player.player_id = DevicesUtil.getUuidForDevices(activity);
        result.player.login_type = LoginType.Hdevice.name();
        result.player.bind_type = new ArrayList<String>();
        result.account = new Account();
        result.game = new Game();
        result.game.id = UnifyLoginCache.get(activity).getGameId();
        SocialLoginId socialLoginId = new SocialLoginId();
        socialLoginId.openid = result.player.player_id;
        socialLoginId.sessionid = "";
        AccountManager.getInstance().setUnifyLoginResult(result);
        AccountManager.getInstance().setSocialLoginId(socialLoginId);
        (listener != null ? listener : CallBackManager.getInstance().getLoginListener()).loginSuccess(UserInfo.createUserInfo());
    }
}
