/*
 * Sends status-only messages through ConnectionManager and records their status, with no retry or
 * timeout tracking.
 */
package com.meltavex.chimesns.android.talk.eventhandler.actions;

import android.os.Message;

import com.meltavex.chimesns.android.talk.eventhandler.AbstractEvent;
import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.messagecenter.ConnectionManager;

/**
 * 仅用来处理状态返回状态
 * 
 */
public class DirectEvent extends AbstractEvent {

	@Override
	public final void handleEvent(Message msg) {
		final IMessage message = (IMessage) msg.obj;
		switch (msg.arg1) {
		case 2: {// sending
			// With no break, a sending message is queued and then falls into the shared branch, so
			// its status becomes 2.
			ConnectionManager.sendMessage(message);
		}
		case 3:// failed
		case 4: {// sent
			message.setStatus(msg.arg1);
			break;
		}
		}
	}

}
