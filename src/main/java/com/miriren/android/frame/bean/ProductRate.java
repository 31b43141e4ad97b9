package com.miriren.android.frame.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 一个商品在各支付方式下的费率：{"product_id":..., "<支付方式ID>":费率, ...}。
 */
public class ProductRate {

    public Map<Integer, Double> rates = new HashMap<Integer, Double>();

    public ProductRate(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.matches("\\d+")) {
                    rates.put(Integer.valueOf(key), obj.getDouble(key));
                }
            }
        } catch (Exception e) {
            // 不是费率
        }
    }

    @Override
    public String toString() {
        return rates.toString();
    }
}
