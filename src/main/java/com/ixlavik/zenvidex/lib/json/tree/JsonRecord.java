package com.ixlavik.zenvidex.lib.json.tree;

import org.json.JSONObject;

/**
 * JSON对象的记录（如登录结果）。
 */
public class JsonRecord {

    private final JSONObject mJson;

    public JsonRecord(JSONObject json) {
        mJson = json;
    }

    public boolean containsKey(String key) {
        return mJson.has(key) && !mJson.isNull(key);
    }

    public Value getValue(String key) {
        return new Value(mJson.opt(key));
    }

    @Override
    public String toString() {
        return mJson.toString();
    }

    /**
     * 记录里的一个值
     */
    public static class Value {
        private final Object mValue;

        Value(Object value) {
            mValue = value;
        }

        public String asString() {
            return (mValue == null || mValue == JSONObject.NULL) ? null : mValue.toString();
        }

        public boolean asBoolean() {
            if (mValue instanceof Boolean) {
                return (Boolean) mValue;
            }
            if (mValue instanceof Number) {
                return ((Number) mValue).intValue() != 0;
            }
            return mValue != null && ("true".equalsIgnoreCase(mValue.toString()) || "1".equals(mValue.toString()));
        }
    }
}
