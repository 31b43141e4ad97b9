/*
 * Drops a payment method when the product's type is not among the method's comma-separated
 * supportedProductType values; the wrapped filter is asked only when the type is listed or no
 * types are given.
 */
package com.miriren.android.frame.filter;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;

public final class ProductTypeFilter extends BaseFilter {

	private static final String TAG = "ProductTypeFilter";
	
	private BaseFilter nextFilter;

	public ProductTypeFilter(BaseFilter filter) {
		super(filter.getPaymentMethod(), filter.getPaymentInfo());
		
		this.nextFilter = filter;
	}

	@Override
	public final boolean isFiltered() {
		PaymentMethod curMethod = getPaymentMethod();
		
		int [] types;
		
		if (!TextUtils.isEmpty(curMethod.supportedProductType)) {
			String [] simTypes = curMethod.supportedProductType.split(",");
			
			if (simTypes != null && simTypes.length > 0) {
				int [] _types = new int[simTypes.length];
				int i = 0;
				
				for(String type : simTypes) {
					// Entries are trimmed and blanks skipped, so " 1, 3,,5" yields [1, 3, 5]; a
					// non-integer entry makes Integer.valueOf throw NumberFormatException.
					type = type.trim();
					
					if (!TextUtils.isEmpty(type)) {
						_types[i++] = Integer.valueOf(type);
					}
				}
				
				if (i > 0) {
					types = new int[i];
					
					// Copies only the i filled slots, dropping the unused tail left by skipped
					// blanks.
					System.arraycopy(_types, 0, types, 0, types.length);
				} else {
					types = null;
				}
			} else {
				types = null;
			}
		} else {
			types = null;
		}
		
		if (types == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.w(TAG, "need productType filter, but no supported productType types");
			}
			return nextFilter.isFiltered();
		}
		
		int type = getPaymentInfo().product.type;
		

		boolean flag = false;
		
		for(int t : types) {
			// 找到这个产品的订单类型.
			if (t == type) {
				return nextFilter.isFiltered();
			}
		}// 没找到这个订单类型,说明是错误的,应该过滤
		// Reached only when no listed type matched, so the method is filtered without asking the
		// wrapped filter.
		flag = true;
		
		return flag;
	}
	
}
