/*
 * Carries the parameters for a unified-login service call: an operation login type, a limit type
 * with its content text, and a flag for showing the SDK manager on its own. Each non-default
 * constructor fills only one of these and leaves the others at 0, null or false.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

import android.text.TextUtils;

/**
 * 统一登录业务服务参数构建
 */

public class ParamBean {
    /*
    * 控制统一中心登录操作的登录类型
    * */

    public int operationLoginType = 0;
    private String limitContent;
    private int limitType = 0;
    private boolean isAloneManager = false;

    public ParamBean() {

    }

    public ParamBean(int loginType) {
        this.operationLoginType = loginType;
    }

    public ParamBean(int type,String content){
        this.limitContent = content;
        this.limitType = type;
    }


    //显示sdk管理界面
    public ParamBean(boolean isAlone) {
        this.isAloneManager = isAlone;
    }

    public String getLimitContent() {
        // Null or empty content reads as an empty string, so callers need no null check.
        return TextUtils.isEmpty(limitContent) ? "" : limitContent;
    }

    public void setLimitContent(String limitContent) {
        this.limitContent = limitContent;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public boolean isAloneManager() {
        return isAloneManager;
    }

    public void setAloneManager(boolean aloneManager) {
        isAloneManager = aloneManager;
    }
}
