/*
 * Singleton owning the background HandlerThread and the EventHandler bound to its looper.
 * getMessage restarts both if the thread has died, then returns a Message whose what is the event
 * type's ordinal and whose target is the current handler, so sending it reaches EventHandler.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.meltavex.chimesns.android.talk.utils.Config;
import com.meltavex.chimesns.android.talk.utils.T;

public enum EventHandlerThread {
	INSTANCE;// 单例

	private static final String NAME = "talk_events";

	public HandlerThread mThread;
	public Handler mHandler;

	private EventHandlerThread() {
		init();
		T.prefixThreadId("start EVENT THREAD");
	}

	public static Message getMessage(EventType type) {
		// Recreates thread and handler when the thread is missing or has exited.
		if (INSTANCE.mThread == null || !INSTANCE.mThread.isAlive()) {
			INSTANCE.init();
		}
		Message msg = INSTANCE.mHandler.obtainMessage(type.ordinal());
		if (Config.getDebug() && msg.getTarget() != INSTANCE.mHandler) {
			T.writeLine("GET MESSAGE.target != INSTANCE.mHandler!!!!!!!!!!");
		}
		msg.setTarget(INSTANCE.mHandler);
		return msg;
	}

	private void init() {
		mThread = new HandlerThread(NAME);
		mThread.start();
		// getLooper waits for the started thread to create its looper, so start must come first.
		mHandler = new EventHandler(mThread.getLooper());
	}

}
