/*
 * Drops a payment method when the product price hits a stop rule in that method's price config.
 * The config is fetched from IdsZenvidexCache by plugin name. A price at or above more_than_stop,
 * at or below less_than_stop, or equal to an entry of the comma-separated stop_list is filtered.
 * Without a config, the wrapped filter decides alone. Otherwise the outcome is stored in
 * needPriceFilter, and the wrapped filter is asked only when that outcome is false.
 */
package com.miriren.android.frame.filter;

import com.zalrivio.lib.bean.PaymentMethod;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

public final class PriceFilter extends BaseFilter {
	private static final String TAG = "PriceFilter";
	
	
	private BaseFilter nextFilter;
	private static final String MORE_THAN_STOP_KEY = "more_than_stop";
	private static final String LESS_THAN_STOP_KEY = "less_than_stop";
	private static final String STOP_LIST_KEY = "stop_list";
	/**
	 * Holds the outcome of the latest isFiltered call; the early log lines print the value left
	 * from the previous call.
	 */
	private boolean needPriceFilter = false;

	public PriceFilter(BaseFilter filter) {
		super(filter.getPaymentMethod(), filter.getPaymentInfo());
		
		this.nextFilter = filter;
	}

	@Override
	public final boolean isFiltered() {
		
		PaymentMethod curMethod = getPaymentMethod();
		LogUtil.i(TAG, "priceConfig = "  + curMethod.pluginName);
		@SuppressWarnings("unchecked")
		HashMap<String, String> priceConfig = (HashMap<String, String>) IdsZenvidexCache.get()
				.getPaymentConfig(curMethod.pluginName);
		LogUtil.i(TAG, "priceConfig = "  + priceConfig);
		if(priceConfig == null)
		{
			return nextFilter.isFiltered();
		}	
		float price = getPaymentInfo().product.price;
		String max = (String) priceConfig.get(MORE_THAN_STOP_KEY);
		boolean maxprice = false;
		if (max == null ) {
			LogUtil.i(TAG, "max == null = "  + needPriceFilter);
			maxprice =false;
		}else if(isNumeric(max) == false){
			LogUtil.i(TAG, "isNumeric(max) = "  + needPriceFilter);
			maxprice = false;
		}else if (price < Float.valueOf(max)){
			LogUtil.i(TAG, "price < maxprice = "  + needPriceFilter);
			maxprice = false;
		}else{
		      needPriceFilter = true;
		      LogUtil.i(TAG, "price < maxprice2  = "  + needPriceFilter);
		      maxprice = true;
		     }
		if(maxprice == false){
			String min = (String) priceConfig.get(LESS_THAN_STOP_KEY);
			boolean minprice = false;
			// The empty branch means the minimum rule does not match; with min "1", a price of 1.0
			// or less matches instead.
			if(min == null || isNumeric(min) == false|| !(price <= Float.valueOf(min)) ){
				
			}else{			
				   needPriceFilter = true;
				   minprice = true;
				}
			// The stop list is consulted only when the minimum rule does not match; either match
			// filters, otherwise the field is reset to false.
			if(minprice == true || inStopList(price,priceConfig)){
                 needPriceFilter = true;
                }else{
                 needPriceFilter = false;
                }
		}else{
			needPriceFilter = true;				
		}
		LogUtil.i(TAG, "isNeepriceFilter = "  + needPriceFilter);
		return needPriceFilter || nextFilter.isFiltered();
	}
	/**
	 * Standalone form of the maximum rule; it also sets needPriceFilter when it matches.
	 */
	private boolean exceedsMaxStop(float price,HashMap<String, String> priceConfig) {
		String max = priceConfig.get(MORE_THAN_STOP_KEY);
		if (max == null ) {
			LogUtil.i(TAG, "max == null = "  + needPriceFilter);
			return false;
		}else if(isNumeric(max) == false){
			LogUtil.i(TAG, "isNumeric(max) = "  + needPriceFilter);
			return false;
		}else if (price < Float.valueOf(max)){
			LogUtil.i(TAG, "price < maxprice = "  + needPriceFilter);
			return false;
		}else{
		      needPriceFilter = true;
		      LogUtil.i(TAG, "price < maxprice2  = "  + needPriceFilter);
		      return true;
		     }
	}
	private boolean belowMinStop(float price,HashMap<String, String> priceConfig) {
		String min = priceConfig.get(LESS_THAN_STOP_KEY);
		if(min == null || isNumeric(min) == false|| price > Float.valueOf(min) ){
			return false;
		}else{
              needPriceFilter = true;
              return true;
			}
		
	}
	private boolean inStopList(float price,HashMap<String, String> priceConfig) {
		String list = priceConfig.get(STOP_LIST_KEY);
		if(list == null){
			return false;
			}
		boolean stop = false;
		String[] entries = list.split(",");
		for(String entry:entries){
			if(isNumeric(entry)){
				// Uses exact float equality, so entry "6" matches a price of 6.0. Entries are not
				// trimmed, so " 6" fails isNumeric and is only logged.
				if(Float.valueOf(entry) == price){
					
					stop = true;
					break;
				}
			}else{
				LogUtil.i(TAG, "error  stop_list_config = "  + entry);
			}
		}
		return stop;
	}
	// true when every character is a decimal digit
	private static boolean isNumeric(String value) {
		// Only digits pass, so values such as "9.5" or "-1" count as not numeric and that rule is
		// skipped.
		int length = value.length();
		while (--length >= 0) {
			char ch = value.charAt(length);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}
}
