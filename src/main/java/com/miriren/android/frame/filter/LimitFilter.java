/*
 * Drops a payment method when buying the current product would use up its daily or monthly
 * spending limit. Limits come from the method, and its test values are used when
 * SkynetConfig.TEST_VERSION is set. A null or non-positive limit leaves that period unchecked. The
 * amount already paid is summed from p_paid_records through PaymentPlugin's handler. The day check
 * runs first, the month check only if the day check passes, and the wrapped filter is asked only
 * when neither limit is hit.
 */
package com.miriren.android.frame.filter;

import android.database.Cursor;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;
import com.miriren.android.frame.PaymentPlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LimitFilter extends BaseFilter{
	
	private BaseFilter nextFilter;
	
	// tolerance when comparing the remaining limit with the product price
	private static final double LIMIT_EPSILON = 0.001;
	
	/**
	 * Shared by every instance; SimpleDateFormat is not synchronized, so concurrent format calls
	 * need outside locking. The patterns produce the day and month prefixes that the LIKE queries
	 * match against _date.
	 */
	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

	public LimitFilter(BaseFilter filter) {
		super(filter.getPaymentMethod(), filter.getPaymentInfo());
		
		this.nextFilter = filter;
	}

	@Override
	public final boolean isFiltered() {
		// 根据付费信息的平台值判断平台,如果是测试将购买限制设置成新的值
		PaymentMethod curMethod = getPaymentMethod();
		Float limitDay = SkynetConfig.TEST_VERSION ? curMethod.testLimitDay : curMethod.limitDay;
		Float limitMonth = SkynetConfig.TEST_VERSION ? curMethod.testLimitMonth : curMethod.limitMonth;
		
		    //过滤掉达到购买上限额度的支付
		return ((limitDay != null && limitDay > 0
				&& wouldExceedDayLimit(curMethod, limitDay.doubleValue()))
			|| (limitMonth != null && limitMonth > 0 
			    && wouldExceedMonthLimit(curMethod,limitMonth.doubleValue())))
				||nextFilter.isFiltered();
		
		
	}

	// 根据不同的状态读取不同的限额设置
	private boolean isLimitReached() {
		
		// Same checks and order as isFiltered, but answers false instead of consulting the wrapped
		// filter.
		PaymentMethod curMethod = getPaymentMethod();
		
		Float limitDay = SkynetConfig.TEST_VERSION ? curMethod.testLimitDay : curMethod.limitDay;
		Float limitMonth = SkynetConfig.TEST_VERSION ? curMethod.testLimitMonth : curMethod.limitMonth;
		
		if (limitDay != null && limitDay > 0) {
			if (wouldExceedDayLimit(curMethod, limitDay.doubleValue())) {
				// exceed the daily limit 
				return true;
			}
		}
		
		if (limitMonth != null && limitMonth > 0) {
			if (wouldExceedMonthLimit(curMethod, limitMonth.doubleValue())) {
				// exceed the monthly limit 
				return true;
			}
		}
		
		return false;
	}
	
	private boolean wouldExceedDayLimit(PaymentMethod method, double day) {
		double paidToday = getDailyPaidAmount(method);
		// Filtered when the remaining allowance minus the price falls below LIMIT_EPSILON, so
		// reaching the limit exactly also counts. Limit 30, paid 20, price 10 gives 0 and is
		// filtered; price 9.5 leaves 0.5 and passes.
		return ((day - paidToday) - getPaymentInfo().product.price < LIMIT_EPSILON);
	}
	
	private boolean wouldExceedMonthLimit(PaymentMethod method, double month) {
		double paidThisMonth = getMonthlyPaidAmount(method);
		return ((month - paidThisMonth) - getPaymentInfo().product.price < LIMIT_EPSILON);
	}
	
	private static double getDailyPaidAmount(PaymentMethod method) {
		
		Date curDate = new Date();
		String todayDate = DAY_FORMAT.format(curDate);
		
		// The date prefix is bound with a trailing % so LIKE matches every _date text beginning
		// with it; the method id is joined into the SQL text directly.
		String sql = "SELECT SUM(_amount_paid) FROM p_paid_records WHERE _date LIKE ? AND _method = "
				   + method.methodId;
		
		String[] args = { todayDate + "%" };
		
		PaymentPlugin plugin;

		plugin = PaymentPlugin.getInstance();
		
		Cursor cursor = plugin.getHandler().query(sql, args);
		
		double res = 0;
		
		// A null cursor, no row or a failed read all yield 0, so a method with no recorded
		// payments counts as having paid nothing.
		if (cursor != null) {
			
			if (cursor.moveToNext()) {
				try {
					res = cursor.getDouble(0);
				} catch (Exception e) {
					res = 0;
				}
			}
			
			cursor.close();
		}
		
		return res;
	}	
	
	private static double getMonthlyPaidAmount(PaymentMethod method) {
		
		Date curDate = new Date();
		String thisMonth = MONTH_FORMAT.format(curDate);
		
		String sql = "SELECT SUM(_amount_paid) FROM p_paid_records WHERE _date LIKE ? AND _method = "
				   + method.methodId;
		
		String[] args = { thisMonth + "%" };
		
		PaymentPlugin plugin;

		plugin = PaymentPlugin.getInstance();
		
		Cursor cursor = plugin.getHandler().query(sql, args);
		
		double res = 0;
		
		if (cursor != null) {
			
			if (cursor.moveToNext()) {
				try {
					res = cursor.getDouble(0);
				} catch (Exception e) {
					res = 0;
				}
			}
			
			cursor.close();
		}
		
		return res;
	}	
	
}
