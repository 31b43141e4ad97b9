/*
 * Runs one request through HttpClientHelper2.execute on the helper's pool, then notifies an
 * optional DoneListener.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.config.SkynetConfig;

final class RequestTask implements Runnable {
	final String url;
	final String method;
	final String body;
	final HttpClientHelper2.DoneListener listener;

	RequestTask(String url, String method, String body, HttpClientHelper2.DoneListener l) {
		this.url = url;
		this.method = method;
		this.body = body;
		listener = l;
	}

	@Override
	public final void run() {
		try {
			// With three or more consecutive failures and a callback set, the shared lock is tried
			// without waiting; the request below is sent either way.
			if (HttpClientHelper2.failCount >= 3) {
				if (HttpClientHelper2.callback != null) {
					if (HttpClientHelper2.lock.tryLock()) {
						try {
							HttpClientHelper2.CompletionListener pending = HttpClientHelper2.callback;
						} finally {
							HttpClientHelper2.lock.unlock();
						}
					}
				}
			}
			HttpClientHelper2.execute(url, false, method, body);
		} catch (Exception ex) {
			if (SkynetConfig.DEBUG_VERSION) {
				ex.printStackTrace();
			}
		}
		// Reached even when execute threw, since exceptions are caught above; runs on the pool
		// thread.
		if (listener != null) {
			listener.onFinish();
		}

	}
}
