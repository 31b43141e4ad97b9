package com.miriren.android.frame.ui;

import com.ixlavik.zenvidex.base.plugin.PluginResult;

import java.util.HashMap;

/**
 * Dispatches the pay request through the fragment's plugin with the
 * given parameter map.
 */
        final class PayRunnable implements Runnable {
            final HashMap params;
    		final PaymentFragment fragment;
            PayRunnable(PaymentFragment f, HashMap params) {
            	fragment = f;
            	this.params = params;
            }
			/* (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			@Override
			public void run() {
				// plugin must be non-null when this runs, because MethodSelectHandler.onCancel
				// sets it to null. The result is forwarded unchanged.
				fragment.plugin.pay(params, new PayCallback() {
					@Override
					public void finished(PluginResult result) {
						fragment.notifyTransaction(result);
					}
				});
			}
        }
