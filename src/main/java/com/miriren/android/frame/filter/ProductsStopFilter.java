package com.miriren.android.frame.filter;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 服务器为这种支付方式停用的商品（支付配置products_stop，逗号分隔的商品ID）不能用它支付。
 */
public final class ProductsStopFilter extends BaseFilter {

    static final String PRODUCTS_STOP_KEY = "products_stop";

    private final BaseFilter nextFilter;

    public ProductsStopFilter(BaseFilter filter) {
        super(filter.getPaymentMethod(), filter.getPaymentInfo());
        this.nextFilter = filter;
    }

    @Override
    public boolean isFiltered() {
        HashMap<String, String> config = IdsZenvidexCache.get().getPaymentConfig(getPaymentMethod().pluginName);
        String stopped = config == null ? null : config.get(PRODUCTS_STOP_KEY);
        if (stopped != null && Arrays.asList(stopped.split(",")).contains(getPaymentInfo().product.id)) {
            return true;
        }
        return nextFilter.isFiltered();
    }
}
