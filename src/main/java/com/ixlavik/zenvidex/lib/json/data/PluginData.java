package com.ixlavik.zenvidex.lib.json.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 插件返回的JSON数据（如登录结果）。
 */
public class PluginData {

    private final JsonObject mJson;

    public PluginData(String json) {
        mJson = JsonParser.parseString(json).getAsJsonObject();
    }

    public boolean has(String key) {
        return mJson.has(key) && !mJson.get(key).isJsonNull();
    }

    public JsonElement get(String key) {
        return mJson.get(key);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
