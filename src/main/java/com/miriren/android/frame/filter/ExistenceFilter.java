/*
 * Decides whether a payment method is dropped because its entry in the payment info's pay config
 * is absent or incomplete. It wraps another BaseFilter and reuses that filter's payment method and
 * payment info. It returns true (filtered) as soon as one check fails. The wrapped filter is asked
 * only when every check passes or when the method has no config key at all. hasInvalidConfig runs
 * the same checks but returns false where isFiltered would defer, and it never consults the chain.
 */
package com.miriren.android.frame.filter;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;

import java.util.Collection;
import java.util.HashMap;

/**
 * Filters out a payment method whose pay config entry is missing or holds
 * null or empty values; otherwise the next filter decides.
 */
public final class ExistenceFilter extends BaseFilter{
	private static final String TAG = "ExistenceFilter";
	
	/**
	 * The filter this one decorates; its answer is used only when the checks here do not reject
	 * the method.
	 */
	private BaseFilter nextFilter;
	
	public ExistenceFilter(BaseFilter filter) {
		super(filter.getPaymentMethod(), filter.getPaymentInfo());
		
		this.nextFilter = filter;
	}

	@Override
	public final boolean isFiltered() {
		String payConfigKey = getPaymentMethod().payConfigKey;
		
		HashMap<String, HashMap<String, Object>> allConfigs = getPaymentInfo().payConfig;
		
		// No key means the method needs no config, so the decision is left entirely to the wrapped
		// filter.
		if (TextUtils.isEmpty(payConfigKey)) {
			return nextFilter.isFiltered();
		}
		
		// Reached only with a non-empty key; a null or empty config map cannot hold that entry, so
		// the method is filtered.
		if (TextUtils.isEmpty(payConfigKey) ||
				(!TextUtils.isEmpty(payConfigKey)
						&& (allConfigs == null 
						|| allConfigs.size() == 0))) {
			return true;
		}
		
		HashMap<String, Object> configs = allConfigs.get(payConfigKey);
		
		if (configs == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(TAG, "found no config key [" + payConfigKey + "]");
			}
			
			return true;
		}
		
		Collection<Object> allValues = configs.values();
		
		// An entry with no values counts as incomplete, so an empty map is filtered just like a
		// missing key.
		if (allValues.size() == 0) {
			return true;
		} else {
			for (Object value : allValues) {
				if (value == null) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.e(TAG, "found null config in payConfig[" + payConfigKey + "]");
					}
					
					return true;
				}
				
				// Each value is tested through toString(), so any object whose string form is
				// empty, not only an empty String, rejects the method.
				if (TextUtils.isEmpty(value.toString())) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.e(TAG, "found empty string config in onfig[" + payConfigKey + "]");
					}
					
					return true;
				}
			}
		}
		
		return nextFilter.isFiltered();
	}
	
	private boolean hasInvalidConfig() {
		String payConfigKey = getPaymentMethod().payConfigKey;
		
		HashMap<String, HashMap<String, Object>> allConfigs = getPaymentInfo().payConfig;
		if (TextUtils.isEmpty(payConfigKey)) {
			return false;
		}
		
		// 链接key不为空,但配置文件中没有,说明服务器数据有问题
		if (!TextUtils.isEmpty(payConfigKey) &&
				(allConfigs == null || allConfigs.size() == 0)) {
			return true;
		}
		
		HashMap<String, Object> configs = allConfigs.get(payConfigKey);
		
		if (configs == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(TAG, "found no config key [" + payConfigKey + "]");
			}
			
			return true;
		}
		
		Collection<Object> allValues = configs.values();
		
		if (allValues.size() == 0) {
			return true;
		} else {
			for (Object value : allValues) {
				if (value == null) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.e(TAG, "found null config in payConfig[" + payConfigKey + "]");
					}
					
					return true;
				}
				
				if (TextUtils.isEmpty(value.toString())) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.e(TAG, "found empty string config in onfig[" + payConfigKey + "]");
					}
					
					return true;
				}
			}
		}
		
		return false;
	}
	
}
