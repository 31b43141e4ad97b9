package com.ixlavik.zenvidex.unifylogin.bean;

//用户任务类型
public enum Tasktype {
    /**
     * Code that uses name() or valueOf() depends on these constant names.
     */
    bindphone,//手机绑定
    wechatInfo,//微信信息获取
    setPasswd,//密码设置
    readName;//实名认证

    public enum TaskTransferType {
        getPlayerInfo,//待获取数据类型
        payInterrupt,//支付中断后续流程
        gameDurationExceeded,//游戏时长超过
        gameDurationExceededLogout//游戏退出


    }

}
