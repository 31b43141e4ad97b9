/*
 * Drops a payment method when the SIM type given to the constructor is not in the method's
 * comma-separated supportedSimType list. The list is trimmed, blanks are skipped, and non-integer
 * entries throw NumberFormatException. A method with no usable list passes this check. The wrapped
 * filter is asked only when this check passes. isSimNotSupported repeats the test without the
 * chain.
 */
package com.miriren.android.frame.filter;

import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;

public final class SimFilter extends BaseFilter {
	private static final String TAG = "SimFilter";
	
	private BaseFilter nextFilter;
	/**
	 * SIM type supplied by the caller, compared by plain int equality with each listed value.
	 */
	private int simType;
	public SimFilter(BaseFilter filter, int simType) {
		super(filter.getPaymentMethod(), filter.getPaymentInfo());
		
		this.nextFilter = filter;
		this.simType = simType;
	}

	@Override
	public final boolean isFiltered() {

		int simType = this.simType;
		
		PaymentMethod curMethod = getPaymentMethod();
		
		int [] types;
		// 如果平台设置了sim卡信息
		if (!TextUtils.isEmpty(curMethod.supportedSimType)) {
			String [] simTypes = curMethod.supportedSimType.split(",");
			
			if (simTypes != null && simTypes.length > 0) {
				// 去掉数组中的空格
				int [] _types = new int[simTypes.length];
				int i = 0;
				
				for(String type : simTypes) {
					
					// 将平台支付类型中的空格去掉
					type = type.trim();
					
					if (!TextUtils.isEmpty(type)) {
						_types[i++] = Integer.valueOf(type);
					}
					
				}
				
				if (i > 0) {
					// types赋值为新的数组,长度为i是有效的类型数
					types = new int[i];
					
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
		
		boolean flag;
		
		if (types == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.w(TAG, "need sim filter, but no supported sim types");
			}
			
			// No list means the method is not restricted by SIM type, so only the wrapped filter
			// can reject it.
			flag = false;
		} else {
			
			boolean find = false;
			
			for(int t : types) {
				
				if (t == simType) {
					find = true;
					break;
				}
				
			}
			
			// For example, supportedSimType "1,2" with simType 3 finds no match and filters; with
			// simType 2 the chain continues.
			flag = !find;
		}

		return (flag ||nextFilter.isFiltered());
	}

	private boolean isSimNotSupported() {

		int simType = this.simType;
		
		PaymentMethod curMethod = getPaymentMethod();
		
		int [] types;
		
		if (!TextUtils.isEmpty(curMethod.supportedSimType)) {
			String [] simTypes = curMethod.supportedSimType.split(",");
			
			if (simTypes != null && simTypes.length > 0) {
				int [] _types = new int[simTypes.length];
				int i = 0;
				
				for(String type : simTypes) {
					type = type.trim();
					
					if (!TextUtils.isEmpty(type)) {
						_types[i++] = Integer.valueOf(type);
					}
				}
				
				if (i > 0) {
					types = new int[i];
					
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
				Log.w(TAG, "need sim filter, but no supported sim types");
			}
			
			// Mirrors isFiltered: no list means supported, and a match anywhere in the list also
			// returns false.
			return false;
		}
		
		for(int t : types) {
			if (t == simType) {
				return false;
			}
		}
		
		return true;
	}
	
}
