/*
 * Builds the same share map as the callback-free QQ share, but sends it with a
 * QQShareResultHandler, so the stored CallBack hears success, cancel or failure. Fields are read
 * from the message when run executes, so the values sent are the ones present at that moment.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;

import java.util.HashMap;

final class IdsZenvidexClosure41 implements Runnable {
    final Activity activity;
    /**
     * QQShareResultHandler calls this callback without a null check, so it must be non-null when
     * the share is sent.
     */
    final IdsZenvidex.CallBack cb;
    final IdsZenvidex.QQShareMessage qqShareMsg;

    IdsZenvidexClosure41(IdsZenvidex.QQShareMessage qQShareMessage, Activity activity, IdsZenvidex.CallBack callBack) {
        this.qqShareMsg = qQShareMessage;
        this.activity = activity;
        this.cb = callBack;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every key below is part of what the plugin receives. Leaving one out means that field is
        // not shared.
        HashMap hashMap = new HashMap();
        hashMap.put("msg_type", this.qqShareMsg.msgType);
        hashMap.put("title", this.qqShareMsg.msgTitle);
        hashMap.put("summary", this.qqShareMsg.msgSummary);
        hashMap.put("targetUrl", this.qqShareMsg.msgTargetUrl);
        hashMap.put("msg_type", this.qqShareMsg.msgType);
        hashMap.put("imgUrl", this.qqShareMsg.msgImgUrl);
        hashMap.put("appName", this.qqShareMsg.msgAppName);
        hashMap.put("image", this.qqShareMsg.msgImage);
        hashMap.put("iamgeLocalPath", this.qqShareMsg.msgImgLocalPath);
        hashMap.put("share_to", this.qqShareMsg.shareTo);
        hashMap.put("templetIdentifier", this.qqShareMsg.templetIdentifier);
        hashMap.put("game_player_id", this.qqShareMsg.gamePlayerId);
        ((QQInterface) PluginManager.getDefault(null).findPlugin("qq")).sendQQShareMessage(this.activity, hashMap, new QQShareResultHandler(this));
    }
}
