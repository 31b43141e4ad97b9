/*
 * Converts a string map into a JSON object string.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.utils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Map2JsonUtil {

    /**
     * map 转 json
     *
     * @return {} or {"k":"v",...}
     */
    public static String mapToJsonStr(Map<String, String> kv) {
        // A null map yields an empty object rather than an exception.
        if (kv == null) {
            return "{}";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> keys = kv.keySet();
            for (String key : keys) {
                // Each value is stored as a JSON string, so {a=1} gives {"a":"1"}; if a put
                // throws, the error is printed and the keys added so far are still returned.
                jsonObject.put(key, kv.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
