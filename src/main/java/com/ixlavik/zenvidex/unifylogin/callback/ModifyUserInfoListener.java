package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/**
 * The default body ignores the update, so a subclass overrides it only when it needs to react.
 */
public abstract class ModifyUserInfoListener {
    /**
     * 对于相应的昵称或头像的修改,这里会进行回调{@link UserInfo}
     * @param userInfo 昵称或头像修改成功的返回的新的用户信息
     * @param type 表示修改的是昵称还是头像
     * */
    public void modifyUserInfo(UserInfo userInfo,ModifyUserInfoType type){

    }
}
