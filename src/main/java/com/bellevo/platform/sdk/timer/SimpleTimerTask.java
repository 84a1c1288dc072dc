/*
 * Runs one timer tick: it calls the timer's onTimerCall on the thread that runs this task, then
 * posts a finish message carrying the timer to a handler bound to the main looper.
 */
package com.bellevo.platform.sdk.timer;

import android.os.Looper;

import java.util.TimerTask;

public class SimpleTimerTask extends TimerTask {
	/**
	 * timer interface
	 */
	private TimerInterface timer;

    /**
     * whether the task is currently running
     */
	boolean isDoing;
	
    private TimerHandler handler;
	
	public SimpleTimerTask(TimerInterface timer){
		super();
		this.timer = timer;
		isDoing = false;
		handler = new TimerHandler(Looper.getMainLooper());
	}
	
	@Override
	public void run() {
		// A tick that arrives while isDoing is still set is skipped, not queued.
		if (!this.isDoing) {
			isDoing = true;
			try {
				this.timer.onTimerCall();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				// hand the timer over to the main-thread handler
				handler.sendMessage(handler.obtainMessage(TimerHandler.MSG_TIMER_FINISH, this.timer));
			} catch (Exception e) {
				e.printStackTrace();
			}
			isDoing = false;
		}
	}
}
