/*
 * Drives a countdown timer from Handler messages. Each message compares the timer's stop time with
 * elapsedRealtime and, under the timer's lock, does one of three things: it finishes, it schedules
 * a short final wait, or it ticks and schedules the next message. A cancelled timer stops the
 * chain because no further message is sent.
 */
package com.zalrivio.android.alipay.nopwd;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class CountdownHandler extends Handler {
	final CountdownTimer timer;

	CountdownHandler(CountdownTimer countdowntimer) {
		super();
		timer = countdowntimer;
	}

	@Override
	public final void handleMessage(Message msg) {
		synchronized (timer) {
			if (timer.cancelled) {
				return;
			}
			long msLeft = timer.stopTimeInFuture - SystemClock.elapsedRealtime();
			if (msLeft <= 0L) {
				timer.onFinish();
			} else if (msLeft < timer.countdownInterval) {
				// For example, with the stop at 10,000 ms, the clock at 9,400 and an interval of
				// 1000, msLeft is 600, so the next message comes after 600 ms with no tick.
				sendMessageDelayed(obtainMessage(1), msLeft);
			} else {
				long cur = SystemClock.elapsedRealtime();
				timer.onTick(msLeft);
				long delay;
				// skip whole intervals if the tick took longer than one interval
				for (delay = (cur + timer.countdownInterval) - SystemClock.elapsedRealtime(); delay < 0L;
				     delay += timer.countdownInterval) {
				}
				sendMessageDelayed(obtainMessage(1), delay);
			}
		}
	}
}
