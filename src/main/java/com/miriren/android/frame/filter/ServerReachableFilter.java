/*
 * Drops a payment method when ContextUtil reports the server unreachable through the given
 * Context; because of short-circuiting, the wrapped filter is asked only while the server is
 * reachable, and isServerUnreachable gives the same test without the chain.
 */
package com.miriren.android.frame.filter;

import android.content.Context;

import com.zalrivio.lib.utils.ContextUtil;

public final class ServerReachableFilter extends BaseFilter {
	
	private Context context;
	
	private BaseFilter nextFilter;
	
	public ServerReachableFilter(BaseFilter filter, Context context) {
		super(filter.getPaymentMethod(), filter.getPaymentInfo());
		
		this.nextFilter = filter;
		this.context = context;
	}

	@Override
	public final boolean isFiltered() {
		return (!ContextUtil.isServerReachable(context) || nextFilter.isFiltered());
	}
	
	private boolean isServerUnreachable() {
		return !ContextUtil.isServerReachable(context);
	}
	
}
