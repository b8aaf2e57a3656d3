/*
 * Base for the per-type handler that EventHandler invokes with a dequeued Message.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import android.os.Message;

public abstract class AbstractEvent {
	public abstract void handleEvent(Message message);
}
