/*
 * Sends a Weixin message through the "weixin" plugin in one of two forms, chosen by
 * isUserDefaultModule. The default-module form sends the share type and the message's extras, with
 * the authorize flag added, and reports through WeixinExtrasResultHandler. Otherwise the fields
 * are copied into a fixed-key map that reports through WeixinMapResultHandler. Both handlers read
 * cb from this object.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

final class IdsZenvidexClosure39 implements Runnable {
    final IdsZenvidex.CallBack cb;
    final IdsZenvidex.WeixinMessage msg;

    IdsZenvidexClosure39(IdsZenvidex.WeixinMessage weixinMessage, IdsZenvidex.CallBack callBack) {
        this.msg = weixinMessage;
        this.cb = callBack;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WeixinInterface weixinInterface = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        if (this.msg.isUserDefaultModule) {
            // A null extras map is replaced so the flag can be stored. The new map is written into
            // the caller's message object and stays on it.
            if (this.msg.extras == null) {
                this.msg.extras = new HashMap();
            }
            this.msg.extras.put("is_weixin_authorize", this.msg.isAuthorize);
            weixinInterface.sendWeixinMessage(this.msg.msgShareType, this.msg.extras, new WeixinExtrasResultHandler(this));
            // Returning here keeps the field-map form from also being sent.
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("title", this.msg.msgTitle);
        hashMap.put("desc", this.msg.msgDescription);
        hashMap.put("share_type", this.msg.msgShareType);
        hashMap.put("msg_type", this.msg.msgType);
        hashMap.put("text", this.msg.fieldText);
        hashMap.put("imageBYTE", this.msg.image);
        hashMap.put("web_url", this.msg.webUrl);
        hashMap.put("thumb", this.msg.thumbImage);
        hashMap.put("image_url", this.msg.thumbImageUrl);
        weixinInterface.sendWeixinMessage(hashMap, new WeixinMapResultHandler(this));
    }
}
