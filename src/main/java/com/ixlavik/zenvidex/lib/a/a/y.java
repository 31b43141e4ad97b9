package com.ixlavik.zenvidex.lib.a.a;

import org.json.JSONObject;

/**
 * JSON对象（混淆后的名字）：a(key) 是否有该键，b(key) 取值；值的 b() 为字符串，h() 为布尔。
 */
public class y {

    private final JSONObject json;

    public y(JSONObject json) {
        this.json = json;
    }

    public boolean a(String key) {
        return json.has(key) && !json.isNull(key);
    }

    public Value b(String key) {
        return new Value(json.opt(key));
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * 一个值
     */
    public static class Value {
        private final Object value;

        Value(Object value) {
            this.value = value;
        }

        public String b() {
            return (value == null || value == JSONObject.NULL) ? null : value.toString();
        }

        public boolean h() {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
        }
    }
}
