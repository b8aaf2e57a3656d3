/*
 * Handler that routes each message to the event of the EventType whose ordinal equals msg.what.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.chimesns.android.talk.utils.T;

public class EventHandler extends Handler {
	public EventHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Bypasses Handler's usual Runnable and callback dispatch, so every message goes straight to
	 * handleMessage.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		handleMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		// A what past the last ordinal is dropped; with four types, what 4 is ignored.
		if (msg.what > EventType.values().length - 1) {
			return;
		}

		// Throwables are printed and logged, keeping the looper thread running.
		try {
			EventType.values()[msg.what].mEvent.handleEvent(msg);
		} catch (Throwable t) {
			t.printStackTrace();
			T.logThrowable(t);
		}
	}
}
