/*
 * Copies the fields of a WeixinMessage into a string-keyed map and hands it to the "weixin"
 * plugin's map-based sendWeixinMessage with a null second argument.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

final class IdsZenvidexClosure51 implements Runnable {
    final IdsZenvidex.WeixinMessage msg;
    IdsZenvidexClosure51(IdsZenvidex.WeixinMessage msg) {
        this.msg = msg;
    }

    public final void run() {
        WeixinInterface lv = (WeixinInterface)PluginManager.getDefault(null).findPlugin("weixin");
        // Each key is fixed here, and the image travels under "imageBYTE". Renaming a key changes
        // what the plugin receives.
        HashMap<String, Object> map = new HashMap<>();
        map.put("title",this.msg.msgTitle);
        map.put("desc",this.msg.msgDescription);
        map.put("share_type",this.msg.msgShareType);
        map.put("msg_type",this.msg.msgType);
        map.put("text",this.msg.fieldText);
        map.put("imageBYTE", this.msg.image);
        lv.sendWeixinMessage(map, null);
    }
}
