package com.calbedex.track;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用、渠道与SDK版本信息
 */
public class IDAndVersionBean {

    public String sdk_version;
    public String cid;
    public String app_version;
    public String gpak;
    public Integer worldid;
    public Integer gid;
    public String consumerkey;

    public IDAndVersionBean(Context ctx) {
        gpak = ctx.getPackageName();
        try {
            app_version = ctx.getPackageManager().getPackageInfo(gpak, 0).versionName;
        } catch (Exception e) {
            app_version = null;
        }
    }

    /**
     * 上报参数，没有值的不上报
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        put(map, CalbeDexAPI.OP_MAP_KEY_APP_VERSION, app_version);
        put(map, CalbeDexAPI.OP_MAP_KEY_CHANNEL_ID, cid);
        put(map, CalbeDexAPI.OP_MAP_KEY_GPAK, gpak);
        put(map, CalbeDexAPI.OP_MAP_KEY_WORLDID, worldid);
        put(map, CalbeDexAPI.OP_MAP_KEY_GID, gid);
        put(map, "consumerkey", consumerkey);
        put(map, "sdk_version", sdk_version);
        return map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
