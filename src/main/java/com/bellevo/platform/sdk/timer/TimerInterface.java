package com.bellevo.platform.sdk.timer;

/**
 * timer interface
 */
public interface TimerInterface {
	/**
	 * called on the timer thread on each tick
	 */
	public abstract void onTimerCall();
	
	/**
	 * called after each tick through the main-thread handler
	 */
	public abstract void onTimerFinish();
}
