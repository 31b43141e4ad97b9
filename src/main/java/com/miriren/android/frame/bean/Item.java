package com.miriren.android.frame.bean;

import java.util.HashMap;

/**
 * 商品列表里的一项：商品、是否已拥有、能否选支付方式，以及各支付方式的商品配置（payConfigKey -> 配置）。
 */
public class Item {

    public Product product;
    public boolean isOwned;
    public boolean allowPayList;
    public HashMap<String, HashMap<String, Object>> payConfig;

    /**
     * 商品标识相同即为同一项。
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Item)) {
            return false;
        }
        Item other = (Item) o;
        return product != null && other.product != null && product.identifier != null
                && product.identifier.equals(other.product.identifier);
    }

    @Override
    public int hashCode() {
        return product == null || product.identifier == null ? 0 : product.identifier.hashCode();
    }
}
