/*
 * Turns connection-state codes into broadcasts: post() queues a CONNECTION event with the state in
 * arg1, and handleEvent broadcasts an intent for states 1, 3 and 4.
 */
package com.meltavex.chimesns.android.talk.eventhandler.actions;

import android.content.Intent;
import android.os.Message;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.eventhandler.AbstractEvent;
import com.meltavex.chimesns.android.talk.eventhandler.EventHandlerThread;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;

public class ConnectionEvent extends AbstractEvent {

	public static void post(int state) {
		final Message msg = EventHandlerThread.getMessage(EventType.CONNECTION);
		msg.arg1 = state;
		msg.sendToTarget();
	}

	@Override
	public final void handleEvent(Message msg) {
		final Intent intent = new Intent();
		switch (msg.arg1) {
		case 1:
			intent.setAction("connection_in_progress");
			break;
		case 3:
			intent.setAction("connection_failure");
			break;
		case 4:
			intent.setAction("connection_success");
			break;
		// Any other state, such as 0, ends without a broadcast.
		default:
			return;
		}
		TalkManager.INSTANCE.getContext().sendBroadcast(intent);
	}

}
