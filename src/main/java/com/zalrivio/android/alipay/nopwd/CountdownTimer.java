package com.zalrivio.android.alipay.nopwd;

import android.os.SystemClock;

/**
 * 倒计时（获取验证码按钮）：start后每隔countdownInterval调用onTick，到时调用onFinish；
 * 由{@link CountdownHandler}在创建它的线程上计时。
 */
abstract class CountdownTimer {

	private final long millisInFuture;
	final long countdownInterval;
	long stopTimeInFuture;
	boolean cancelled = false;
	private final CountdownHandler handler;

	CountdownTimer(long millisInFuture, long countdownInterval) {
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countdownInterval;
		this.handler = new CountdownHandler(this);
	}

	public final synchronized void cancel() {
		cancelled = true;
		handler.removeMessages(1);
	}

	public final synchronized CountdownTimer start() {
		cancelled = false;
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(1));
		return this;
	}

	/**
	 * 倒计时结束（或提前结束）：停止计时
	 */
	public synchronized void onFinish() {
		cancel();
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void resetButton();
}
