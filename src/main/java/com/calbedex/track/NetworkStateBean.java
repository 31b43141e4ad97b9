package com.calbedex.track;

import android.content.Context;

import com.talvetro.tool.adtrack.AdsTrackManagerInland;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前网络状态：wifi / mobile / unknown
 */
public class NetworkStateBean {

    public String network;

    public NetworkStateBean(Context ctx) {
        network = AdsTrackManagerInland.getSimpleNetwork(ctx);
    }

    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("network", network);
        return map;
    }
}
