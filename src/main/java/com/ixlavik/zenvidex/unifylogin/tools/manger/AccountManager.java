/*
 * Holds the current login result and social login id for the whole process through a lazily
 * created singleton. Other code stores the result with setUnifyLoginResult after login. The query
 * and update methods then read or change that same object in place, so the update methods need a
 * result with non-null player and account set first.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.bean.SocialLoginId;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;

/**
 * 账户信息管理器
 *   数据管理 统一调用入口
 */
public class AccountManager{

    private static  byte[] sysn = new byte[0];

    private static AccountManager instance;//声明静态AccountManager变量

    private UnifyLoginResult unifyLoginResult;

    private SocialLoginId socialLoginId;

    private AccountManager(){//私有的无参构造器
    }

    /**
     * The method is synchronized on the class and also locks sysn; either lock alone would make
     * creation happen once.
     */
    public synchronized static AccountManager getInstance() { //返回唯一实例
        synchronized (sysn){
            if (instance == null) {//多线程环境下锁定
                instance = new AccountManager();//实例化
            }
        }
        return instance;
    }

    public UnifyLoginResult getUnifyLoginResult() {
        return unifyLoginResult;
    }

    public void setUnifyLoginResult(UnifyLoginResult unifyLoginResult) {
        this.unifyLoginResult = unifyLoginResult;
    }

    public SocialLoginId getSocialLoginId() {
        return socialLoginId;
    }

    public void setSocialLoginId(SocialLoginId socialLoginId) {
        this.socialLoginId = socialLoginId;
    }

    public boolean isBindPhone(){
        if (unifyLoginResult == null){
            return false;
        }

        boolean showComplianceDialog = false;
        try {
            // Returns true when either the account phone or the player phone is non-empty. Any
            // exception, such as a null account or player, gives false.
            if (TextUtils.isEmpty(unifyLoginResult.account.phone) &&
                    TextUtils.isEmpty(unifyLoginResult.player.phone)){
                showComplianceDialog = false;
            }else {
                showComplianceDialog = true;
            }
        }catch (Exception e){
            showComplianceDialog = false;
        }
        return showComplianceDialog;
    }

    /**
     * 获取player_id
     * @return
     */
    public String getplayerid(){
        // A missing result, a missing player or an empty id all give null, so callers never
        // receive an empty string.
        if (unifyLoginResult == null){
            return null;
        }

        if (unifyLoginResult.player==null){
            return null;
        }

        if (TextUtils.isEmpty(unifyLoginResult.player.player_id)){
            return null;
        }
        return unifyLoginResult.player.player_id;
    }

    /**
     * 更新本地登录信息中的手机号
     */
    public void updateLocalphone(String phone){
        // Writes both phone fields so that isBindPhone and UserTaskManger see the same state. It
        // throws NullPointerException if no login result has been set.
        AccountManager.getInstance().getUnifyLoginResult().player.phone = phone;
        AccountManager.getInstance().getUnifyLoginResult().account.phone = phone;
    }

    public void updateLocalRealName(String real_name){
        AccountManager.getInstance().getUnifyLoginResult().player.real_name = real_name;
    }

    /**
     * 更新uid
     */
    public void updateUid(String uid){
        // Only account.uid changes; UserTaskManger.currentTaskDes reports this value.
        AccountManager.getInstance().getUnifyLoginResult().account.uid = uid;
    }

}
