package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;

/**
 * 用户任务完成与引流的回调
 */
public interface UserTaskCallback {
    void taskComplete(UserInfo userInfo, Tasktype tasktype, double progress, double proportion);

    void taskTransfer(Tasktype.TaskTransferType type, Object data, UnifyListener unifyListener);
}
