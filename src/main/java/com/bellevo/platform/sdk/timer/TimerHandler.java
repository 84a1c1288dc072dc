package com.bellevo.platform.sdk.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that SimpleTimerTask sends each finished tick to (what 1000, obj the TimerInterface),
 * so onTimerFinish runs on this handler's looper.
 */
public class TimerHandler extends Handler {
	public static final int MSG_TIMER_FINISH = 1000;

	public TimerHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == MSG_TIMER_FINISH && msg.obj instanceof TimerInterface) {
			try {
				((TimerInterface) msg.obj).onTimerFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
