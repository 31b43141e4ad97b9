/*
 * Routes a plugin result to a QuestionCallBack. OK results go to IdsZenvidex.assembleQuestionInfo
 * together with the same callback. CANCEL logs and calls onCancle with "cancel", and any other
 * status logs and calls onFailed with "error", so the result's own message is not passed on for
 * those two.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

final class IdsZenvidexClosure55 implements PluginResultHandler{
    final IdsZenvidex.QuestionCallBack  callback;
    IdsZenvidexClosure55(IdsZenvidex.QuestionCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onHandlePluginResult(PluginResult pr) {
        PluginResult.Status status = pr.getStatus();
        if(PluginResult.Status.OK.equals(status)){
            IdsZenvidex.assembleQuestionInfo(pr,callback);
        }else if(PluginResult.Status.CANCEL.equals(status)){
            LogUtil.d(IdsZenvidex.TAG,"cancel");
            callback.onCancle("cancel");
        }else{
            LogUtil.d(IdsZenvidex.TAG,"error");
            callback.onFailed("error");
        }
    }
}
